/*
 * Turns a two-argument function call into one of two static calls on
 * TipAndRateSummaryComposableKt, chosen by the variant fixed at construction. The captured view
 * model, changed and defaults go through unchanged. The first argument is cast to a Composer and
 * the second is unboxed from an Integer, which throws if it is null.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate;

import androidx.compose.runtime.Composer;

import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateSummaryViewModel;

import kotlin.jvm.functions.Function2;

public final class TipAndRateSummaryLambda implements Function2 {
    public final int variant;
    public final TipAndRateSummaryViewModel viewModel;
    public final int changed;
    public final int defaults;

    /**
     * The variant is the last parameter, so new TipAndRateSummaryLambda(vm, 1, 0, 1) stores
     * changed 1 and defaults 0 and picks recomposeContent.
     */
    public TipAndRateSummaryLambda(TipAndRateSummaryViewModel tipAndRateSummaryViewModel, int i, int i2, int i3) {
        this.variant = i3;
        this.viewModel = tipAndRateSummaryViewModel;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (this.variant) {
            case 0:
                return TipAndRateSummaryComposableKt.recomposeTipAndRateSummary(this.viewModel, this.changed, this.defaults, (Composer) arg0, ((Integer) arg1).intValue());
            // Every variant other than 0 reaches this branch.
            default:
                return TipAndRateSummaryComposableKt.recomposeContent(this.viewModel, this.changed, this.defaults, (Composer) arg0, ((Integer) arg1).intValue());
        }
    }
}
