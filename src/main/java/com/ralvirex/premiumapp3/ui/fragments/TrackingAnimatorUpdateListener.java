/*
 * Sends each ValueAnimator frame to one of two static TrackingFragment methods, either moving the
 * marker or animating the header, chosen by the constructor's index.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.ValueAnimator;

public final class TrackingAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int caseIndex;
    public final TrackingFragment fragment;

    public TrackingAnimatorUpdateListener(TrackingFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Only index 0 moves the marker; any other value animates the header.
        switch (caseIndex) {
            case 0:
                TrackingFragment.animateMarkerPosition(fragment, animation);
                break;
            default:
                TrackingFragment.animateHeader(fragment, animation);
                break;
        }
    }
}
