/*
 * Routes three one-argument Kotlin callbacks to static TravelProgramFragment methods, for program
 * content, a position and a list of items, and returns the chosen handler's result to the caller.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class TravelProgramCallback implements Function1 {
    public final int caseIndex;
    public final TravelProgramFragment fragment;

    public TravelProgramCallback(TravelProgramFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        // Index 1 expects an Integer position; index 2 and any unmatched value are cast to List.
        switch (caseIndex) {
            case 0:
                return TravelProgramFragment.handleProgramContent(fragment, (GetTravelProgramContent) value);
            case 1:
                return TravelProgramFragment.setProgramPosition(fragment, (Integer) value);
            default:
                return TravelProgramFragment.setProgramItems(fragment, (List) value);
        }
    }
}
