/*
 * Forwards each call of this one-argument Kotlin callback to one static method of
 * AwaitingDriverFragment, picked by an id set at construction. Both fields are final, so a given
 * instance always reaches the same method, and each of the ten targets needs its own instance.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.ralvirex.premiumapp3.services.BookingUI;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class AwaitingDriverCallback implements Function1 {
    public final int id;
    public final AwaitingDriverFragment fragment;

    public AwaitingDriverCallback(AwaitingDriverFragment awaitingDriverFragment, int i) {
        this.id = i;
        this.fragment = awaitingDriverFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Ids 0 through 8 map one-to-one onto cases. Every other id, such as 9 or 42, goes to
        // onBookingUpdated with the argument cast to BookingUI. A null argument passes any of
        // these casts.
        switch (this.id) {
            case 0:
                return AwaitingDriverFragment.setMessage(this.fragment, (String) obj);
            case 1:
                return AwaitingDriverFragment.setVehicleImage(this.fragment, (Bitmap) obj);
            case 2:
                return AwaitingDriverFragment.setDriverImage(this.fragment, (Bitmap) obj);
            case 3:
                return AwaitingDriverFragment.showCancelButton(this.fragment, (Boolean) obj);
            case 4:
                return AwaitingDriverFragment.setAddresses(this.fragment, (List) obj);
            case 5:
                return AwaitingDriverFragment.onDriverOfferedChanged(this.fragment, (Boolean) obj);
            case 6:
                return AwaitingDriverFragment.setPulsePoint(this.fragment, (Point) obj);
            case 7:
                return AwaitingDriverFragment.setPulseZoom(this.fragment, (Float) obj);
            case 8:
                return AwaitingDriverFragment.setVehicleName(this.fragment, (String) obj);
            default:
                return AwaitingDriverFragment.onBookingUpdated(this.fragment, (BookingUI) obj);
        }
    }
}
