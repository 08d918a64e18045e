/*
 * Forwards frames from four ValueAnimators of TermsUpdateDialogFragment to four matching static
 * handlers, each receiving the stored fragment and the animator so it can read the current
 * animated value.
 */
package com.ralvirex.premiumapp3.ui.dialogs;

import android.animation.ValueAnimator;

public final class TermsUpdateAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final TermsUpdateDialogFragment fragment;
    public final int caseIndex;

    /**
     * Each animator needs its own instance with its own number; 3 and any number outside 0 to 2
     * map to the fourth handler.
     */
    public TermsUpdateAnimatorListener(TermsUpdateDialogFragment termsUpdateDialogFragment, int i) {
        this.caseIndex = i;
        this.fragment = termsUpdateDialogFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.caseIndex) {
            case 0:
                TermsUpdateDialogFragment.onFirstAnimatorUpdate(this.fragment, valueAnimator);
                return;
            case 1:
                TermsUpdateDialogFragment.onSecondAnimatorUpdate(this.fragment, valueAnimator);
                return;
            case 2:
                TermsUpdateDialogFragment.onThirdAnimatorUpdate(this.fragment, valueAnimator);
                return;
            default:
                TermsUpdateDialogFragment.onFourthAnimatorUpdate(this.fragment, valueAnimator);
                return;
        }
    }
}
