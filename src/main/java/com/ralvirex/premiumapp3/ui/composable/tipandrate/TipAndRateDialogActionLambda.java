/*
 * Wraps a TipAndRateDialogViewModel in a no-argument function, where the variant fixed at
 * construction picks one of four static helpers to receive that view model, and returns whatever
 * that helper returns.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate;

import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateDialogViewModel;

import kotlin.jvm.functions.Function0;

public final class TipAndRateDialogActionLambda implements Function0 {
    public final int variant;
    public final TipAndRateDialogViewModel viewModel;

    public TipAndRateDialogActionLambda(TipAndRateDialogViewModel tipAndRateDialogViewModel, int i) {
        this.variant = i;
        this.viewModel = tipAndRateDialogViewModel;
    }

    @Override
    public final Object invoke() {
        // Variants 0 to 2 each pick their own helper. Variant 3, and any value outside 0 to 2
        // including negatives, falls through to closeAction.
        switch (this.variant) {
            case 0:
                return TipAndRateDialogComposableKt$Content$2.contentAction(this.viewModel);
            case 1:
                return TipAndRateDialogComposableKt$Content$2$2$1.primaryAction(this.viewModel);
            case 2:
                return TipAndRateDialogComposableKt$Content$2$2$1.secondaryAction(this.viewModel);
            default:
                return TipAndRateDialogComposableKt$Content$2$2$1.closeAction(this.viewModel);
        }
    }
}
