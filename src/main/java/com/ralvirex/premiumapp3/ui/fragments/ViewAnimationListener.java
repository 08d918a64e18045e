/*
 * Forwards each frame from a ValueAnimator, together with one stored view, to one of four static
 * methods chosen by an id fixed at construction.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.ValueAnimator;
import android.view.View;

import com.ralvirex.premiumapp3.utils.AnimationUtility;

public final class ViewAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int id;
    public final View view;

    public ViewAnimationListener(View view, int i) {
        this.id = i;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.id) {
            case 0:
                // Arguments go animator first, then view, the reverse of the order
                // RewardAnimationListener uses.
                ApplyRewardFragment.applyTitleTranslation(valueAnimator, this.view);
                return;
            case 1:
                AnimationUtility.d(valueAnimator, this.view);
                return;
            case 2:
                AnimationUtility.b(valueAnimator, this.view);
                return;
            default:
                // Reached by id 3 and by any id outside 0 to 2.
                AnimationUtility.c(valueAnimator, this.view);
                return;
        }
    }
}
