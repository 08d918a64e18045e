/*
 * Turns a two-argument function call into one of two static calls on TipAndRateDialogComposableKt,
 * chosen by the variant fixed at construction. The captured view model, changed and defaults go
 * through unchanged, along with the first argument cast to a Composer and the second unboxed from
 * an Integer.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate;

import androidx.compose.runtime.Composer;

import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateDialogViewModel;

import kotlin.jvm.functions.Function2;

public final class TipAndRateDialogLambda implements Function2 {
    public final int variant;
    public final TipAndRateDialogViewModel viewModel;
    public final int changed;
    public final int defaults;

    /**
     * The variant is the last parameter, so new TipAndRateDialogLambda(vm, 3, 0, 0) stores changed
     * 3 and defaults 0 and picks recomposeTipAndRateDialog.
     */
    public TipAndRateDialogLambda(TipAndRateDialogViewModel tipAndRateDialogViewModel, int i, int i2, int i3) {
        this.variant = i3;
        this.viewModel = tipAndRateDialogViewModel;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (this.variant) {
            case 0:
                return TipAndRateDialogComposableKt.recomposeTipAndRateDialog(this.viewModel, this.changed, this.defaults, (Composer) arg0, ((Integer) arg1).intValue());
            // Any non-zero variant reaches recomposeContent.
            default:
                return TipAndRateDialogComposableKt.recomposeContent(this.viewModel, this.changed, this.defaults, (Composer) arg0, ((Integer) arg1).intValue());
        }
    }
}
