package com.ralvirex.premiumapp3.ui.composable.tipandrate;

import androidx.compose.runtime.State;

import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateCompleteViewModel;

import kotlin.jvm.functions.Function0;

/**
 * The captured object's type depends on variant: a State for 0 and 1, a
 * TipAndRateCompleteViewModel otherwise.
 */
public final class TipAndRateStateLambda implements Function0 {
    public final int variant;
    public final Object captured;

    public TipAndRateStateLambda(Object obj, int i) {
        this.variant = i;
        this.captured = obj;
    }

    @Override
    public final Object invoke() {
        // A mismatched capture throws ClassCastException only when invoke runs, not at
        // construction.
        switch (this.variant) {
            case 0:
                return TipAndRateDialogComposableKt.stateValue((State) this.captured);
            case 1:
                return TipAndRateSummaryComposableKt.stateValue((State) this.captured);
            default:
                return TipAndRateCompleteComposableKt.contentAction((TipAndRateCompleteViewModel) this.captured);
        }
    }
}
