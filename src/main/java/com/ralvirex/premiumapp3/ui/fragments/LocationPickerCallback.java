/*
 * Forwards values from one-argument Kotlin callbacks to three static LocationPickerFragment
 * handlers: an address update carried as a Triple, and two pin animation hooks that receive an
 * Animator.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;

import kotlin.Triple;
import kotlin.jvm.functions.Function1;

public final class LocationPickerCallback implements Function1 {
    public final int caseIndex;
    public final LocationPickerFragment fragment;

    public LocationPickerCallback(LocationPickerFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        // Index 1 restricts the pin's loop frames; index 2 and any other value reset the pin
        // frame.
        switch (caseIndex) {
            case 0:
                return LocationPickerFragment.handleAddressUpdate(fragment, (Triple) value);
            case 1:
                return LocationPickerFragment.restrictPinLoopFrames(fragment, (Animator) value);
            default:
                return LocationPickerFragment.resetPinFrame(fragment, (Animator) value);
        }
    }
}
