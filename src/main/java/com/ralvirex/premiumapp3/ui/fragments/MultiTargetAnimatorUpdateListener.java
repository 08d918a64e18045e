/*
 * Shares one animator update listener across three unrelated owners by storing the owner and one
 * extra argument as plain Objects and casting them only when a frame arrives. The index fixed at
 * construction decides which casts apply and which static method receives the pair and the
 * animator.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.internal.ExpandCollapseAnimationHelper;
import com.google.android.material.shape.MaterialShapeDrawable;

public final class MultiTargetAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int caseIndex;
    public final Object owner;
    public final Object extra;

    public MultiTargetAnimatorUpdateListener(Object owner, Object extra, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Mismatched owner or extra types fail with ClassCastException on the first frame, not at
        // construction.
        switch (caseIndex) {
            case 0:
                BookingFragment.animateBookingPanel((BookingFragment) owner, (View) extra, animation);
                break;
            case 1:
                AppBarLayout.a((AppBarLayout) owner, (MaterialShapeDrawable) extra, animation);
                break;
            default:
                ExpandCollapseAnimationHelper.a((ExpandCollapseAnimationHelper) owner, (Rect) extra, animation);
                break;
        }
    }
}
