/*
 * Exposes twelve static VehicleDetailsFragment methods as Function1 instances. Each instance holds
 * the fragment and an id. invoke casts the argument to the type the chosen method accepts, calls
 * it with the fragment first, and returns its result. The fragment can then hand one small object
 * per piece of state to code that takes a one-argument function.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.graphics.Bitmap;

import com.ralvirex.premiumapp3.services.BookingController;
import com.ralvirex.premiumapp3.services.data.VehicleSpecification;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class VehicleDetailsFunctionRouter implements Function1 {
    public final int id;
    public final VehicleDetailsFragment fragment;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        VehicleDetailsFragment vehicleDetailsFragment = this.fragment;
        // Ids 0, 2, 4 and 8 take a kotlin Pair; 5 and 6 an Integer; 1, 9 and the default a String.
        // Ids 0 and 8 both cast to the raw Pair yet reach different handlers, so swapping them
        // changes behaviour with no cast error. Ids above 10 or below 0 run updateVehicleInfo.
        switch (id) {
            case 0:
                return VehicleDetailsFragment.updateCarTypeName(vehicleDetailsFragment, (Pair) obj);
            case 1:
                return VehicleDetailsFragment.updateQuoteText(vehicleDetailsFragment, (String) obj);
            case 2:
                return VehicleDetailsFragment.updateQuotePrices(vehicleDetailsFragment, (Pair) obj);
            case 3:
                return VehicleDetailsFragment.updateQuoteState(vehicleDetailsFragment, (BookingController.QuoteState) obj);
            case 4:
                return VehicleDetailsFragment.updatePickupText(vehicleDetailsFragment, (Pair) obj);
            case 5:
                return VehicleDetailsFragment.updatePassengerCardColour(vehicleDetailsFragment, (Integer) obj);
            case 6:
                return VehicleDetailsFragment.updateDetailColours(vehicleDetailsFragment, (Integer) obj);
            case 7:
                return VehicleDetailsFragment.updateSpecification(vehicleDetailsFragment, (VehicleSpecification) obj);
            case 8:
                return VehicleDetailsFragment.animateCarTypeName(vehicleDetailsFragment, (Pair) obj);
            case 9:
                return VehicleDetailsFragment.updateVendorId(vehicleDetailsFragment, (String) obj);
            case 10:
                return VehicleDetailsFragment.updateCarImage(vehicleDetailsFragment, (Bitmap) obj);
            default:
                return VehicleDetailsFragment.updateVehicleInfo(vehicleDetailsFragment, (String) obj);
        }
    }

    public VehicleDetailsFunctionRouter(VehicleDetailsFragment vehicleDetailsFragment, int i) {
        this.id = i;
        this.fragment = vehicleDetailsFragment;
    }
}
