/*
 * Lets one AddViaFragment serve as several one-argument Kotlin callbacks. An id fixed at
 * construction chooses which of the fragment's static methods each call reaches. The argument is
 * cast to that method's parameter type, and the method's result is returned unchanged.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.ColorStateList;

import com.ralvirex.premiumapp3.ui.adapters.StagesAdapterRecyclerView;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AddViaCallback implements Function1 {
    public final int id;
    public final AddViaFragment fragment;

    public AddViaCallback(AddViaFragment addViaFragment, int i) {
        this.id = i;
        this.fragment = addViaFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Ids 0 to 5 have their own cases, and any other id, for example 6 or -1, reaches
        // setTopPadding. An argument of the wrong type fails here with ClassCastException.
        switch (this.id) {
            case 0:
                return AddViaFragment.setGoToBookingTextColour(this.fragment, (Integer) obj);
            case 1:
                return AddViaFragment.onViasUpdated(this.fragment, (Unit) obj);
            case 2:
                return AddViaFragment.onViaPositionUpdated(this.fragment, (Pair) obj);
            case 3:
                return AddViaFragment.startViaDrag(this.fragment, (StagesAdapterRecyclerView.StageViewHolder) obj);
            case 4:
                return AddViaFragment.setGoToBookingEnabled(this.fragment, (Boolean) obj);
            case 5:
                return AddViaFragment.setGoToBookingColours(this.fragment, (ColorStateList) obj);
            default:
                return AddViaFragment.setTopPadding(this.fragment, (Integer) obj);
        }
    }
}
