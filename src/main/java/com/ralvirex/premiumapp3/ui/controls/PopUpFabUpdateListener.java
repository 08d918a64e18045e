/*
 * Routes the frames of up to six ValueAnimators driving the pop-up FAB to matching static handlers
 * on PopUpFab, and each handler receives the shared view binding together with the animator that
 * fired.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.animation.ValueAnimator;

import com.ralvirex.premiumapp3.databinding.PopUpFabBinding;

public final class PopUpFabUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PopUpFabBinding binding;
    public final int caseIndex;

    /**
     * One listener is made per animator with its own number; numbers 5 and above, or negative
     * ones, all reach the sixth handler, so reusing a number sends two animators to one handler.
     */
    public PopUpFabUpdateListener(PopUpFabBinding popUpFabBinding, int i) {
        this.caseIndex = i;
        this.binding = popUpFabBinding;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.caseIndex) {
            case 0:
                PopUpFab.onFirstAnimatorUpdate(this.binding, valueAnimator);
                return;
            case 1:
                PopUpFab.onSecondAnimatorUpdate(this.binding, valueAnimator);
                return;
            case 2:
                PopUpFab.onThirdAnimatorUpdate(this.binding, valueAnimator);
                return;
            case 3:
                PopUpFab.onFourthAnimatorUpdate(this.binding, valueAnimator);
                return;
            case 4:
                PopUpFab.onFifthAnimatorUpdate(this.binding, valueAnimator);
                return;
            default:
                PopUpFab.onSixthAnimatorUpdate(this.binding, valueAnimator);
                return;
        }
    }
}
