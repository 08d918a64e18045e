/*
 * A no-argument function that passes its captured TipViewModel to one of three static helpers and
 * returns the helper's result as is. The variant chooses the helper: 0 and 1 pick the two content
 * helpers, and any other value picks TipComposableKt.tippingAction.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate;

import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel;

import kotlin.jvm.functions.Function0;

public final class TipViewModelLambda implements Function0 {
    public final int variant;
    public final TipViewModel viewModel;

    public TipViewModelLambda(TipViewModel tipViewModel, int i) {
        this.variant = i;
        this.viewModel = tipViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return TipComposableKt$Content$3.contentAction(this.viewModel);
            case 1:
                return TipComposableKt$Content$3$1$5.tipAction(this.viewModel);
            default:
                return TipComposableKt.tippingAction(this.viewModel);
        }
    }
}
