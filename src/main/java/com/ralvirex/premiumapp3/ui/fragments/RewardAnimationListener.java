/*
 * Forwards each animation frame from a ValueAnimator to one of two static methods, passing both
 * stored views and the animator. An id fixed at construction chooses the method.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.ValueAnimator;
import android.view.View;

public final class RewardAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int id;
    public final View firstView;
    public final View secondView;

    public RewardAnimationListener(View view, View view2, int i) {
        this.id = i;
        this.firstView = view;
        this.secondView = view2;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.id) {
            case 0:
                // Id 0 only. Every other id reaches RewardsFragment.crossFade with the same two
                // views in the same order.
                ApplyRewardFragment.applyScreenAlpha(this.firstView, this.secondView, valueAnimator);
                return;
            default:
                RewardsFragment.crossFade(this.firstView, this.secondView, valueAnimator);
                return;
        }
    }
}
