/*
 * Kotlin zero-argument supplier giving PlaceBookingFragment twelve value sources from one class:
 * each instance holds the fragment and a number, and invoke calls the matching static provider
 * afresh every time, keeping no result.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import kotlin.jvm.functions.Function0;

public final class PlaceBookingFunction0 implements Function0 {
    public final int caseIndex;
    public final PlaceBookingFragment fragment;

    /**
     * Numbers map in order, from 0 for the first provider up to 10 for the eleventh; 11 and any
     * number outside 0 to 10 reach the twelfth, so for example 3 calls provideFourthValue.
     */
    public PlaceBookingFunction0(PlaceBookingFragment placeBookingFragment, int i) {
        this.caseIndex = i;
        this.fragment = placeBookingFragment;
    }

    @Override
    public final Object invoke() {
        // The result is passed through as Object, so the caller must know which type each number
        // yields.
        switch (this.caseIndex) {
            case 0:
                return PlaceBookingFragment.provideFirstValue(this.fragment);
            case 1:
                return PlaceBookingFragment.provideSecondValue(this.fragment);
            case 2:
                return PlaceBookingFragment.provideThirdValue(this.fragment);
            case 3:
                return PlaceBookingFragment.provideFourthValue(this.fragment);
            case 4:
                return PlaceBookingFragment.provideFifthValue(this.fragment);
            case 5:
                return PlaceBookingFragment.provideSixthValue(this.fragment);
            case 6:
                return PlaceBookingFragment.provideSeventhValue(this.fragment);
            case 7:
                return PlaceBookingFragment.provideEighthValue(this.fragment);
            case 8:
                return PlaceBookingFragment.provideNinthValue(this.fragment);
            case 9:
                return PlaceBookingFragment.provideTenthValue(this.fragment);
            case 10:
                return PlaceBookingFragment.provideEleventhValue(this.fragment);
            default:
                return PlaceBookingFragment.provideTwelfthValue(this.fragment);
        }
    }
}
