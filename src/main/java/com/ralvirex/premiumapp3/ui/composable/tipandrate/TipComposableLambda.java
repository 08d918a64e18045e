/*
 * Turns a two-argument function call into one of two static calls on TipComposableKt, chosen by
 * the variant fixed at construction. The captured TipViewModel, changed and defaults go through
 * unchanged, along with the first argument cast to a Composer and the second unboxed from an
 * Integer.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate;

import androidx.compose.runtime.Composer;

import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel;

import kotlin.jvm.functions.Function2;

public final class TipComposableLambda implements Function2 {
    public final int variant;
    public final TipViewModel viewModel;
    public final int changed;
    public final int defaults;

    /**
     * The variant comes last, so new TipComposableLambda(vm, 7, 0, 0) stores changed 7 and picks
     * recomposeTippingComposable.
     */
    public TipComposableLambda(TipViewModel tipViewModel, int i, int i2, int i3) {
        this.variant = i3;
        this.viewModel = tipViewModel;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (this.variant) {
            case 0:
                return TipComposableKt.recomposeTippingComposable(this.viewModel, this.changed, this.defaults, (Composer) arg0, ((Integer) arg1).intValue());
            // Any non-zero variant lands here.
            default:
                return TipComposableKt.recomposeContent(this.viewModel, this.changed, this.defaults, (Composer) arg0, ((Integer) arg1).intValue());
        }
    }
}
