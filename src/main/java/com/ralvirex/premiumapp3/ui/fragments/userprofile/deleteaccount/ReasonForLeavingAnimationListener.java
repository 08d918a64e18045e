/*
 * Lets one ValueAnimator update listener class drive height, alpha or translation changes on a
 * ReasonForLeavingFragment; the id passed at construction picks which static fragment method
 * receives each frame's animator.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount;

import android.animation.ValueAnimator;

public final class ReasonForLeavingAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    // Selects which animation callback this instance forwards to.
    public final int id;
    public final ReasonForLeavingFragment fragment;

    public ReasonForLeavingAnimationListener(ReasonForLeavingFragment reasonForLeavingFragment, int i) {
        this.id = i;
        this.fragment = reasonForLeavingFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator is forwarded unchanged, so the fragment method reads the current animated
        // value from it; ids other than 0 and 1 all go to the translation update.
        switch (this.id) {
            case 0:
                ReasonForLeavingFragment.onHeightAnimationUpdate(this.fragment, valueAnimator);
                return;
            case 1:
                ReasonForLeavingFragment.onAlphaAnimationUpdate(this.fragment, valueAnimator);
                return;
            default:
                ReasonForLeavingFragment.onTranslationAnimationUpdate(this.fragment, valueAnimator);
                return;
        }
    }
}
