/*
 * Supplies per-frame values to a Lottie animation by asking MeetingPointFragment for a colour on
 * each frame; the index fixed at construction chooses between the header and icon colour methods.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

public final class MeetingPointValueCallback implements SimpleLottieValueCallback {
    public final int caseIndex;
    public final MeetingPointFragment fragment;

    public MeetingPointValueCallback(MeetingPointFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object getValue(LottieFrameInfo frameInfo) {
        // Any index other than 0 resolves the icon colour.
        switch (caseIndex) {
            case 0:
                return MeetingPointFragment.resolveHeaderColour(fragment, frameInfo);
            default:
                return MeetingPointFragment.resolveIconColour(fragment, frameInfo);
        }
    }
}
