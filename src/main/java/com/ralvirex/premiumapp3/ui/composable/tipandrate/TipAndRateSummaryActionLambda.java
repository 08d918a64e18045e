/*
 * A no-argument callback that calls the summary view model's onTipClicked for variant 0 and
 * onRateClicked for any other variant, returning Unit either way.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate;

import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateSummaryViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TipAndRateSummaryActionLambda implements Function0 {
    public final int variant;
    public final TipAndRateSummaryViewModel viewModel;

    public TipAndRateSummaryActionLambda(TipAndRateSummaryViewModel tipAndRateSummaryViewModel, int i) {
        this.variant = i;
        this.viewModel = tipAndRateSummaryViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.viewModel.onTipClicked();
                // Unit.INSTANCE fills Function0's Object return for callers that expect a Kotlin
                // function returning Unit.
                return Unit.INSTANCE;
            default:
                this.viewModel.onRateClicked();
                return Unit.INSTANCE;
        }
    }
}
