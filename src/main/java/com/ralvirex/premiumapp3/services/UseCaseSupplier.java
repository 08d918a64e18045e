/*
 * Captures a PresentationController.UseCase and its controller. As a no-argument callback it
 * passes both, use case first, to onUseCaseConfirmed for selector 0 or to onUseCaseDismissed for
 * any other selector.
 */
package com.ralvirex.premiumapp3.services;

import kotlin.jvm.functions.Function0;

public final class UseCaseSupplier implements Function0 {
    public final int selector;
    public final PresentationController.UseCase useCase;
    public final PresentationController controller;

    public UseCaseSupplier(PresentationController.UseCase useCase, PresentationController controller, int selector) {
        this.selector = selector;
        this.useCase = useCase;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0: return PresentationController.onUseCaseConfirmed(useCase, controller);
            default: return PresentationController.onUseCaseDismissed(useCase, controller);
        }
    }
}
