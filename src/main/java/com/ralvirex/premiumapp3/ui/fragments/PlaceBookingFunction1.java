/*
 * Kotlin one-argument callback that routes values into PlaceBookingFragment: five routes take a
 * String to one of five text handlers, one takes a List, and the handler's result is returned.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PlaceBookingFunction1 implements Function1 {
    public final int caseIndex;
    public final PlaceBookingFragment fragment;

    public PlaceBookingFunction1(PlaceBookingFragment placeBookingFragment, int i) {
        this.caseIndex = i;
        this.fragment = placeBookingFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0:
                return PlaceBookingFragment.onFirstTextChanged(this.fragment, (String) obj);
            case 1:
                return PlaceBookingFragment.onSecondTextChanged(this.fragment, (String) obj);
            case 2:
                return PlaceBookingFragment.onThirdTextChanged(this.fragment, (String) obj);
            case 3:
                return PlaceBookingFragment.onFourthTextChanged(this.fragment, (String) obj);
            case 4:
                // Only case 4 expects a List, and the list is raw, so its elements are not checked
                // here; 5 and any number outside 0 to 4 go to the fifth text handler.
                return PlaceBookingFragment.onListChanged(this.fragment, (List) obj);
            default:
                return PlaceBookingFragment.onFifthTextChanged(this.fragment, (String) obj);
        }
    }
}
