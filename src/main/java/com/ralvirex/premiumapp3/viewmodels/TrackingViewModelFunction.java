/*
 * Provides five no-argument TrackingViewModel actions, two onCreate steps plus tracking, route and
 * vehicle refreshes, as Kotlin Function0 instances bound to one view model.
 */
package com.ralvirex.premiumapp3.viewmodels;

import kotlin.jvm.functions.Function0;

public final class TrackingViewModelFunction implements Function0 {
    // Selects which view model callback this instance forwards to.
    public final int id;
    public final TrackingViewModel model;

    public TrackingViewModelFunction(TrackingViewModel trackingViewModel, int i) {
        this.id = i;
        this.model = trackingViewModel;
    }

    @Override
    public final Object invoke() {
        // Ids 0 to 3 are explicit; id 4 and anything else refresh the vehicle, so an out-of-range
        // id still triggers a refresh.
        switch (this.id) {
            case 0:
                return TrackingViewModel$onCreate$1.run(this.model);
            case 1:
                return TrackingViewModel$onCreate$2.run(this.model);
            case 2:
                return TrackingViewModel.refreshTracking(this.model);
            case 3:
                return TrackingViewModel.refreshRoute(this.model);
            default:
                return TrackingViewModel.refreshVehicle(this.model);
        }
    }
}
