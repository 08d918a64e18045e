/*
 * Kotlin two-argument function that forwards a pair of values to FallDownToast or SwipeLayout,
 * chosen by the stored case number, and returns whatever that static handler returns.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.widget.FrameLayout;

import kotlin.jvm.functions.Function2;

public final class FrameLayoutFunction2 implements Function2 {
    public final int caseIndex;
    public final FrameLayout layout;

    public FrameLayoutFunction2(FrameLayout frameLayout, int i) {
        this.caseIndex = i;
        this.layout = frameLayout;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both arguments are cast to Float, so any other type throws ClassCastException.
        switch (this.caseIndex) {
            case 0:
                return FallDownToast.onFlingVelocity((FallDownToast) this.layout, (Float) obj, (Float) obj2);
            default:
                return SwipeLayout.onScrollRequestNoIntercept((SwipeLayout) this.layout, (Float) obj, (Float) obj2);
        }
    }
}
