/*
 * A one-argument function whose captured object is read by variant. For 0 it is a UILoyalty and
 * the argument is a Context, both handed to loyaltyAction. For any other variant it is a
 * TipViewModel and the argument is a TextFieldValue, both handed to tipValueChanged.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate;

import android.content.Context;

import androidx.compose.ui.text.input.TextFieldValue;

import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateDialogViewModel;
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel;

import kotlin.jvm.functions.Function1;

public final class TipAndRateInputLambda implements Function1 {
    public final int variant;
    /**
     * The caller has to match this object's type to the variant. A mismatch is not caught at
     * construction and throws ClassCastException on the first invoke.
     */
    public final Object captured;

    public TipAndRateInputLambda(Object obj, int i) {
        this.variant = i;
        this.captured = obj;
    }

    @Override
    public final Object invoke(Object arg0) {
        switch (this.variant) {
            case 0:
                return TipAndRateDialogComposableKt$Content$2$2$1.loyaltyAction((TipAndRateDialogViewModel.UILoyalty) this.captured, (Context) arg0);
            default:
                return TipComposableKt.tipValueChanged((TipViewModel) this.captured, (TextFieldValue) arg0);
        }
    }
}
