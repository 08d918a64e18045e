/*
 * Routes four one-argument Kotlin callbacks to static MinimumRequirementsFragment methods: a
 * requirement resource, a tint, and accept and decline events.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.ColorStateList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MinimumRequirementsCallback implements Function1 {
    public final int caseIndex;
    public final MinimumRequirementsFragment fragment;

    public MinimumRequirementsCallback(MinimumRequirementsFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        // Indices 2 and 3 receive a Unit that carries no data; 3 and any unmatched index, negative
        // ones included, run the decline handler.
        switch (caseIndex) {
            case 0:
                return MinimumRequirementsFragment.setRequirementRes(fragment, (Integer) value);
            case 1:
                return MinimumRequirementsFragment.setTint(fragment, (ColorStateList) value);
            case 2:
                return MinimumRequirementsFragment.onAcceptClick(fragment, (Unit) value);
            default:
                return MinimumRequirementsFragment.onDeclineClick(fragment, (Unit) value);
        }
    }
}
