/*
 * Wraps two no-argument AwaitingDriverViewModel actions, driver update and timer tick, as a Kotlin
 * Function0 bound to one view model.
 */
package com.ralvirex.premiumapp3.viewmodels;

import kotlin.jvm.functions.Function0;

public final class AwaitingDriverViewModelFunction implements Function0 {
    // Selects which view model callback this instance forwards to.
    public final int id;
    public final AwaitingDriverViewModel model;

    public AwaitingDriverViewModelFunction(AwaitingDriverViewModel awaitingDriverViewModel, int i) {
        this.id = i;
        this.model = awaitingDriverViewModel;
    }

    @Override
    public final Object invoke() {
        // Only id 0 gives the driver update; every other id runs the timer tick.
        switch (this.id) {
            case 0:
                return AwaitingDriverViewModel.onDriverUpdate(this.model);
            default:
                return AwaitingDriverViewModel.onTimerTick(this.model);
        }
    }
}
