/*
 * A no-argument function with two captured objects whose types depend on the variant. For 0 and 1
 * they are a SoftwareKeyboardController and a TipViewModel, handed to the submit or close helper.
 * For any other variant they are a CoroutineScope and a BottomSheetScaffoldState, handed to
 * sheetAction.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate;

import androidx.compose.material3.BottomSheetScaffoldState;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class TipKeyboardLambda implements Function0 {
    public final int variant;
    public final Object first;
    public final Object second;

    /**
     * The order is first, second, then variant. Swapping the two objects still compiles but fails
     * with ClassCastException when invoked.
     */
    public TipKeyboardLambda(Object obj, Object obj2, int i) {
        this.variant = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return TipComposableKt.hideKeyboardAndSubmit((SoftwareKeyboardController) this.first, (TipViewModel) this.second);
            case 1:
                return TipComposableKt.hideKeyboardAndClose((SoftwareKeyboardController) this.first, (TipViewModel) this.second);
            default:
                return TipComposableKt$Content$3.sheetAction((CoroutineScope) this.first, (BottomSheetScaffoldState) this.second);
        }
    }
}
