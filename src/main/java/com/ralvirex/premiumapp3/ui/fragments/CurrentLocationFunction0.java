/*
 * Kotlin zero-argument supplier that, on each invoke, calls one of three CurrentLocationFragment
 * providers chosen by the case number, holding no result itself.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import kotlin.jvm.functions.Function0;

public final class CurrentLocationFunction0 implements Function0 {
    public final int caseIndex;
    public final CurrentLocationFragment fragment;

    public CurrentLocationFunction0(CurrentLocationFragment currentLocationFragment, int i) {
        this.caseIndex = i;
        this.fragment = currentLocationFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return CurrentLocationFragment.provideFirstValue(this.fragment);
            case 1:
                return CurrentLocationFragment.provideSecondValue(this.fragment);
            // 2 and any other number besides 0 and 1 give the third value.
            default:
                return CurrentLocationFragment.provideThirdValue(this.fragment);
        }
    }
}
