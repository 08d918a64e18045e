/*
 * A one-argument function that shares a LoadingButton.State between two helpers. Variant 0 treats
 * the captured object as a Function0 and the argument as a Context for createLoadingButton. Any
 * other variant treats the captured object as a String and the argument as an existing
 * LoadingButton for updateLoadingButton.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate;

import android.content.Context;

import com.ralvirex.premiumapp3.ui.controls.LoadingButton;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TipLoadingButtonLambda implements Function1 {
    public final int variant;
    public final LoadingButton.State state;
    public final Object captured;

    public TipLoadingButtonLambda(LoadingButton.State state, Object obj, int i) {
        this.variant = i;
        this.state = state;
        this.captured = obj;
    }

    @Override
    public final Object invoke(Object arg0) {
        switch (this.variant) {
            case 0:
                return TipComposableKt.createLoadingButton(this.state, (Function0) this.captured, (Context) arg0);
            default:
                return TipComposableKt.updateLoadingButton(this.state, (String) this.captured, (LoadingButton) arg0);
        }
    }
}
