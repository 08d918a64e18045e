/*
 * Dispatches a one-argument Kotlin callback to one of two BookingConfirmationFragment static
 * methods, chosen by an id fixed at construction, and returns that method's result.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.ralvirex.premiumapp3.feed.GetGoogleRoute;

import kotlin.jvm.functions.Function1;

public final class BookingConfirmationCallback implements Function1 {
    public final int id;
    public final BookingConfirmationFragment fragment;

    public BookingConfirmationCallback(BookingConfirmationFragment bookingConfirmationFragment, int i) {
        this.id = i;
        this.fragment = bookingConfirmationFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only id 0 reaches onConfirmedRouteChanged. Every other id, negative ones included, casts
        // the argument to String for onNewBookingConfirmed.
        switch (this.id) {
            case 0:
                return BookingConfirmationFragment.onConfirmedRouteChanged(this.fragment, (GetGoogleRoute) obj);
            default:
                return BookingConfirmationFragment.onNewBookingConfirmed(this.fragment, (String) obj);
        }
    }
}
