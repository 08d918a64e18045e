/*
 * Adapts a SelectFlightPickupFragment to one-argument Kotlin callbacks. The id fixed at
 * construction picks one of thirteen static methods, each call casts the argument to that method's
 * parameter type, and the method's result is returned to the caller. Both fields are final, so
 * each target method needs its own instance.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.ColorStateList;

import com.ralvirex.premiumapp3.feeddata.FlightDetails;
import com.ralvirex.premiumapp3.services.SelectDate;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectFlightPickupCallback implements Function1 {
    public final int id;
    public final SelectFlightPickupFragment fragment;

    public SelectFlightPickupCallback(SelectFlightPickupFragment selectFlightPickupFragment, int i) {
        this.id = i;
        this.fragment = selectFlightPickupFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                // Ids 0 and 2 both take a raw List, so swapping them would not fail the cast, and
                // element types are not checked here.
                return SelectFlightPickupFragment.setAirlines(this.fragment, (List) obj);
            case 1:
                return SelectFlightPickupFragment.onFlightSelected(this.fragment, (FlightDetails) obj);
            case 2:
                return SelectFlightPickupFragment.showFlights(this.fragment, (List) obj);
            case 3:
                return SelectFlightPickupFragment.setSelectedDate(this.fragment, (SelectDate) obj);
            case 4:
                // Ids 4 and 8, and the default case, expect kotlin.Unit, so those callbacks signal
                // an event without data.
                return SelectFlightPickupFragment.onFlightNotFound(this.fragment, (Unit) obj);
            case 5:
                return SelectFlightPickupFragment.setFlightInfo(this.fragment, (String) obj);
            case 6:
                return SelectFlightPickupFragment.setConfirmTextColour(this.fragment, (Integer) obj);
            case 7:
                return SelectFlightPickupFragment.setArrivalInfo(this.fragment, (String) obj);
            case 8:
                return SelectFlightPickupFragment.onHideKeyboard(this.fragment, (Unit) obj);
            case 9:
                return SelectFlightPickupFragment.setConfirmColours(this.fragment, (ColorStateList) obj);
            case 10:
                return SelectFlightPickupFragment.setTopPadding(this.fragment, (Integer) obj);
            case 11:
                return SelectFlightPickupFragment.setErrorVisibility(this.fragment, (Integer) obj);
            default:
                // Reached by id 12 and by any id outside 0 to 11.
                return SelectFlightPickupFragment.onConfirmClicked(this.fragment, (Unit) obj);
        }
    }
}
