/*
 * Adapts a SelectPickupDateFragment to one-argument Kotlin callbacks, with an id fixed at
 * construction choosing one of ten static methods. The argument is cast to that method's parameter
 * type, and the method's result is returned.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.ColorStateList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectPickupDateCallback implements Function1 {
    public final int id;
    public final SelectPickupDateFragment fragment;

    public SelectPickupDateCallback(SelectPickupDateFragment selectPickupDateFragment, int i) {
        this.id = i;
        this.fragment = selectPickupDateFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                return SelectPickupDateFragment.setConfirmTextColour(this.fragment, (Integer) obj);
            case 1:
                // Like the default case, this expects kotlin.Unit, so these callbacks signal an
                // event and carry no data.
                return SelectPickupDateFragment.shakeDateTime(this.fragment, (Unit) obj);
            case 2:
                return SelectPickupDateFragment.setConfirmColours(this.fragment, (ColorStateList) obj);
            case 3:
                return SelectPickupDateFragment.setDateTimeStrokeColour(this.fragment, (Integer) obj);
            case 4:
                return SelectPickupDateFragment.showAsap(this.fragment, (Boolean) obj);
            case 5:
                return SelectPickupDateFragment.setConfirmEnabled(this.fragment, (Boolean) obj);
            case 6:
                // Ids 6 and 7 both take a String, so exchanging the two ids would still pass the
                // cast.
                return SelectPickupDateFragment.setDate(this.fragment, (String) obj);
            case 7:
                return SelectPickupDateFragment.setTime(this.fragment, (String) obj);
            case 8:
                return SelectPickupDateFragment.setTopPadding(this.fragment, (Integer) obj);
            default:
                // Reached by id 9 and by any other unlisted id.
                return SelectPickupDateFragment.clearRootFocus(this.fragment, (Unit) obj);
        }
    }
}
