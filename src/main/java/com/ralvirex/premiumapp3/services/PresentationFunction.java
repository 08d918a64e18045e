/*
 * Wraps a PresentationController as a one-argument callback. Selector 0 casts the value to String
 * for onTextResult, and any other selector casts it to Boolean for onToggleResult, so the value's
 * type must match the selector.
 */
package com.ralvirex.premiumapp3.services;

import kotlin.jvm.functions.Function1;

public final class PresentationFunction implements Function1 {
    public final int selector;
    public final PresentationController controller;

    public PresentationFunction(PresentationController controller, int selector) {
        this.selector = selector;
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object value) {
        switch (selector) {
            case 0: return PresentationController.onTextResult(controller, (String) value);
            default: return PresentationController.onToggleResult(controller, (Boolean) value);
        }
    }
}
