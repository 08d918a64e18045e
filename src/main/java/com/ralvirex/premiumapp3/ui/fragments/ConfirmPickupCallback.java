/*
 * Lets ConfirmPickupFragment use one class for seven one-argument callbacks. The index stored at
 * construction picks a static fragment method, the value is cast to the type that method takes,
 * and the method's result goes back to the caller.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.ColorStateList;

import com.ralvirex.premiumapp3.viewmodels.ConfirmPickupViewModel;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class ConfirmPickupCallback implements Function1 {
    public final int caseIndex;
    public final ConfirmPickupFragment fragment;

    public ConfirmPickupCallback(ConfirmPickupFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        // Index 4 expects a Float elevation and 5 an address state; index 6 and any value above it
        // or below 0 take the Pair range path.
        switch (caseIndex) {
            case 0:
                return ConfirmPickupFragment.setButtonTint(fragment, (ColorStateList) value);
            case 1:
                return ConfirmPickupFragment.setPickupRes(fragment, (Integer) value);
            case 2:
                return ConfirmPickupFragment.setConfirmEnabled(fragment, (Boolean) value);
            case 3:
                return ConfirmPickupFragment.setMapLoading(fragment, (Boolean) value);
            case 4:
                return ConfirmPickupFragment.applyElevation(fragment, (Float) value);
            case 5:
                return ConfirmPickupFragment.renderAddress(fragment, (ConfirmPickupViewModel.AddressState) value);
            default:
                return ConfirmPickupFragment.updateRange(fragment, (Pair) value);
        }
    }
}
