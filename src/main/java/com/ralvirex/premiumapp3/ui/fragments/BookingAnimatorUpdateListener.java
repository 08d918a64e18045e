/*
 * Forwards each ValueAnimator frame to one of three static BookingFragment update methods, chosen
 * by the index fixed at construction.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.ValueAnimator;

public final class BookingAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int caseIndex;
    public final BookingFragment fragment;

    public BookingAnimatorUpdateListener(BookingFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Index 0 goes to the header alpha method and 1 to button scale; any other value, such as
        // 2 or -1, reaches the footer method.
        switch (caseIndex) {
            case 0:
                BookingFragment.updateHeaderAlpha(fragment, animation);
                break;
            case 1:
                BookingFragment.updateButtonScale(fragment, animation);
                break;
            default:
                BookingFragment.updateFooterPosition(fragment, animation);
                break;
        }
    }
}
