/*
 * Wraps three one-argument callbacks of the confirm-favourite content in one Function1. The mode
 * fixed at construction picks which static helper receives the captured target and the argument.
 */
package com.ralvirex.premiumapp3.composable.contents;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.text.input.TextFieldValue;

import com.ralvirex.premiumapp3.viewmodels.ConfirmFavouriteViewModel;

import kotlin.jvm.functions.Function1;

public final class ConfirmFavouriteInputLambda implements Function1 {
    public final int mode;
    public final Object target;

    public ConfirmFavouriteInputLambda(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public Object invoke(Object a) {
        // Modes 0 and 1 read target as a MutableState and the argument as a ContentDrawScope.
        // Every other mode, not just 2, reads target as the view model and the argument as a
        // TextFieldValue, so a mismatched target throws ClassCastException.
        switch (mode) {
            case 0:
                return ConfirmFavouriteComposableKt.drawFirstLineWhenRevealed((MutableState) target, (ContentDrawScope) a);
            case 1:
                return ConfirmFavouriteComposableKt.drawSecondLineWhenRevealed((MutableState) target, (ContentDrawScope) a);
            default:
                return ConfirmFavouriteComposableKt.invokeCustomTextChange((ConfirmFavouriteViewModel) target, (TextFieldValue) a);
        }
    }
}
