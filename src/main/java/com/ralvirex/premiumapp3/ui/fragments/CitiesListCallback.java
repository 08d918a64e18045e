/*
 * Passes a city selection or a new city list from a one-argument Kotlin callback to the matching
 * static CitiesListFragment method.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CitiesListCallback implements Function1 {
    public final int caseIndex;
    public final CitiesListFragment fragment;

    public CitiesListCallback(CitiesListFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        // Index 0 expects an Integer selection; every other index casts the value to a List.
        switch (caseIndex) {
            case 0:
                return CitiesListFragment.onCitySelected(fragment, (Integer) value);
            default:
                return CitiesListFragment.setCities(fragment, (List) value);
        }
    }
}
