/*
 * Turns a two-argument function call into one of two static calls on
 * TipAndRateCompleteComposableKt, chosen by the variant fixed at construction. The view model and
 * the changed and defaults ints are captured once and passed on unchanged at each call. The first
 * argument is cast to a Composer and the second is unboxed from an Integer.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate;

import androidx.compose.runtime.Composer;

import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateCompleteViewModel;

import kotlin.jvm.functions.Function2;

public final class TipAndRateCompleteLambda implements Function2 {
    public final int variant;
    public final TipAndRateCompleteViewModel viewModel;
    public final int changed;
    public final int defaults;

    /**
     * The variant is the last parameter even though it is the first field, so new
     * TipAndRateCompleteLambda(vm, 5, 0, 1) stores changed 5 and defaults 0 and picks
     * recomposeContent.
     */
    public TipAndRateCompleteLambda(TipAndRateCompleteViewModel tipAndRateCompleteViewModel, int i, int i2, int i3) {
        this.variant = i3;
        this.viewModel = tipAndRateCompleteViewModel;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (this.variant) {
            case 0:
                return TipAndRateCompleteComposableKt.recomposeTipAndRateComplete(this.viewModel, this.changed, this.defaults, (Composer) arg0, ((Integer) arg1).intValue());
            // Every variant other than 0 lands here, including 1, negatives and larger values.
            default:
                return TipAndRateCompleteComposableKt.recomposeContent(this.viewModel, this.changed, this.defaults, (Composer) arg0, ((Integer) arg1).intValue());
        }
    }
}
