/*
 * Captures a PresentationController and a name string. As a no-argument callback it passes both to
 * one of four dialog methods on PresentationController, returning that method's result.
 */
package com.ralvirex.premiumapp3.services;

import kotlin.jvm.functions.Function0;

public final class PresentationStringSupplier implements Function0 {
    public final int selector;
    public final String name;
    public final PresentationController controller;

    public PresentationStringSupplier(String name, PresentationController controller, int selector) {
        this.selector = selector;
        this.name = name;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        // Selectors 0, 1 and 2 pick the message, error and info dialogs. Any other value shows the
        // warning dialog, and copying the final field into a local changes nothing.
        switch (selector) {
            case 0: {
                String name = this.name;
                return PresentationController.showMessageDialog(controller, name);
            }
            case 1: {
                String name = this.name;
                return PresentationController.showErrorDialog(controller, name);
            }
            case 2: {
                String name = this.name;
                return PresentationController.showInfoDialog(controller, name);
            }
            default: {
                String name = this.name;
                return PresentationController.showWarningDialog(controller, name);
            }
        }
    }
}
