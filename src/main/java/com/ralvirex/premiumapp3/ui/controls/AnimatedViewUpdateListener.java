/*
 * Lets one ValueAnimator update listener class serve four custom views: the constructor pins a
 * view and a case number, and on each animation frame the listener forwards the animator to the
 * static update handler of that view's class.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatedViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int caseIndex;
    public final View view;

    public AnimatedViewUpdateListener(View view, int i) {
        this.caseIndex = i;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Any number other than 0, 1 or 2 falls to the last branch, so the view must then be a
        // VehiclePulseView or the cast throws.
        switch (this.caseIndex) {
            case 0:
                ArchView.onArchAnimationUpdate((ArchView) this.view, valueAnimator);
                return;
            case 1:
                PromoProgressBar.onRotationUpdate((PromoProgressBar) this.view, valueAnimator);
                return;
            case 2:
                SkeletonLoadingView.onSkeletonAnimationUpdate((SkeletonLoadingView) this.view, valueAnimator);
                return;
            default:
                VehiclePulseView.onAnimationUpdate((VehiclePulseView) this.view, valueAnimator);
                return;
        }
    }
}
