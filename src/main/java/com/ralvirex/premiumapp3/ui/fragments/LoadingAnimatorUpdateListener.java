/*
 * Drives a LottieAnimationView from ValueAnimator frames by calling one of two static
 * LoadingFragment methods with the view, the fragment and the animator.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.ValueAnimator;

import com.airbnb.lottie.LottieAnimationView;

public final class LoadingAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int caseIndex;
    public final LottieAnimationView view;
    public final LoadingFragment fragment;

    public LoadingAnimatorUpdateListener(LottieAnimationView view,
                                         LoadingFragment fragment,
                                         int caseIndex) {
        this.caseIndex = caseIndex;
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Index 0 updates the stroke and every other index the fill; the view and fragment
        // captured at construction are passed on each frame.
        switch (caseIndex) {
            case 0:
                LoadingFragment.updateLoadingStroke(view, fragment, animation);
                break;
            default:
                LoadingFragment.updateLoadingFill(view, fragment, animation);
                break;
        }
    }
}
