/*
 * Presents the payment and date wobble updates of one BookingViewModel as a no-argument Kotlin
 * function.
 */
package com.ralvirex.premiumapp3.viewmodels;

import kotlin.jvm.functions.Function0;

public final class BookingViewModelFunction implements Function0 {
    // Selects which view model callback this instance forwards to.
    public final int id;
    public final BookingViewModel model;

    public BookingViewModelFunction(BookingViewModel bookingViewModel, int i) {
        this.id = i;
        this.model = bookingViewModel;
    }

    @Override
    public final Object invoke() {
        // Id 0 updates the payment wobble; any other id, not just 1, updates the date wobble.
        switch (this.id) {
            case 0:
                return BookingViewModel.updatePaymentWobble(this.model);
            default:
                return BookingViewModel.updateDateWobble(this.model);
        }
    }
}
