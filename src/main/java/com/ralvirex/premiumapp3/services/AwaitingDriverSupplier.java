/*
 * Wraps one AwaitingDriverController as a no-argument Function0 callback whose stored selector
 * picks one of three controller actions. Selectors 0 and 1 pick the first two, and any other
 * value, not only 2, runs refreshMapLocations.
 */
package com.ralvirex.premiumapp3.services;

import kotlin.jvm.functions.Function0;

public final class AwaitingDriverSupplier implements Function0 {
    public final int selector;
    public final AwaitingDriverController controller;

    public AwaitingDriverSupplier(AwaitingDriverController controller, int selector) {
        this.selector = selector;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0: return AwaitingDriverController.showCancelPrompt(controller);
            case 1: return AwaitingDriverController.runSetupConfirmation(controller);
            default: return AwaitingDriverController.refreshMapLocations(controller);
        }
    }
}
