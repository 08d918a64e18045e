/*
 * Serves as thirty distinct one-argument Kotlin callbacks for a BookingFragment, selected by an id
 * fixed when the instance is built. Each call casts the argument to the type the chosen static
 * method takes and returns that method's result to the caller. The instance holds no state beyond
 * its two final fields, so many instances can wrap the same fragment side by side.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

import com.ralvirex.premiumapp3.viewmodels.BookingViewModel;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class BookingCallback implements Function1 {
    /**
     * Only values 0 through 28 have their own cases, and every other value, for example 29, 30 or
     * -1, reaches showDestinationMarker.
     */
    public final int id;
    /**
     * Passed as the first argument to every target method, and the final field keeps a strong
     * reference to it for as long as this callback lives.
     */
    public final BookingFragment fragment;

    public BookingCallback(BookingFragment bookingFragment, int i) {
        this.id = i;
        this.fragment = bookingFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                return BookingFragment.setPaymentWobbling(this.fragment, (Boolean) obj);
            case 1:
                return BookingFragment.onArchPositionChanged(this.fragment, (BookingViewModel.ArchPosition) obj);
            case 2:
                return BookingFragment.setVehiclePage(this.fragment, (Integer) obj);
            case 3:
                return BookingFragment.setDateWobbling(this.fragment, (Boolean) obj);
            case 4:
                return BookingFragment.showMyLocation(this.fragment, (Boolean) obj);
            case 5:
                return BookingFragment.onPaymentUiChanged(this.fragment, (BookingViewModel.PaymentUI) obj);
            case 6:
                // Ids 6, 17 and 18 all take a raw kotlin Pair, so the cast checks only that the
                // argument is a Pair, not the types it holds.
                return BookingFragment.onPlaceBookingUiChanged(this.fragment, (Pair) obj);
            case 7:
                return BookingFragment.onPickupTypeChanged(this.fragment, (BookingViewModel.PickupType) obj);
            case 8:
                return BookingFragment.onQuoteStateChanged(this.fragment, (BookingViewModel.QuoteState) obj);
            case 9:
                return BookingFragment.onDestinationStateChanged(this.fragment, (BookingViewModel.DestinationState) obj);
            case 10:
                return BookingFragment.setBottomPadding(this.fragment, (Integer) obj);
            case 11:
                return BookingFragment.onLoyaltyUiChanged(this.fragment, (BookingViewModel.LoyaltyUI) obj);
            case 12:
                return BookingFragment.setPickupMarkerMaxWidth(this.fragment, (Integer) obj);
            case 13:
                return BookingFragment.setPlaceBookingColour(this.fragment, (Integer) obj);
            case 14:
                return BookingFragment.setPlaceBookingTextColour(this.fragment, (Integer) obj);
            case 15:
                return BookingFragment.setIconColour(this.fragment, (Integer) obj);
            case 16:
                return BookingFragment.setPickupMarkerColour(this.fragment, (Integer) obj);
            case 17:
                return BookingFragment.onDateButtonUiChanged(this.fragment, (Pair) obj);
            case 18:
                return BookingFragment.setPickupMarkerEta(this.fragment, (Pair) obj);
            case 19:
                return BookingFragment.onVehicleClicked(this.fragment, (View) obj);
            case 20:
                // Ids 20, 22, 25 and 26 unbox a Float with floatValue. A null argument therefore
                // throws NullPointerException before the method runs, and a Double or other
                // non-Float throws ClassCastException.
                return BookingFragment.setPickupMarkerX(this.fragment, ((Float) obj).floatValue());
            case 21:
                return BookingFragment.showCardRequired(this.fragment, (Boolean) obj);
            case 22:
                return BookingFragment.setPickupMarkerY(this.fragment, ((Float) obj).floatValue());
            case 23:
                return BookingFragment.setPickupMarkerTextColour(this.fragment, (Integer) obj);
            case 24:
                // Unboxed with intValue, so null throws NullPointerException and a Long or other
                // non-Integer throws ClassCastException.
                return BookingFragment.setTopPadding(this.fragment, ((Integer) obj).intValue());
            case 25:
                return BookingFragment.setDestinationMarkerX(this.fragment, ((Float) obj).floatValue());
            case 26:
                return BookingFragment.setDestinationMarkerY(this.fragment, ((Float) obj).floatValue());
            case 27:
                return BookingFragment.setDestinationMarkerColour(this.fragment, (Integer) obj);
            case 28:
                return BookingFragment.showPickupMarker(this.fragment, (Boolean) obj);
            default:
                return BookingFragment.showDestinationMarker(this.fragment, (Boolean) obj);
        }
    }
}
