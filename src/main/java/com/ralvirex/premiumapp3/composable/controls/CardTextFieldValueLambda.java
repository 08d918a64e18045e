/*
 * Passes each TextFieldValue change to ignoreValueChange. The class holds no fields, so every
 * instance behaves the same.
 */
package com.ralvirex.premiumapp3.composable.controls;

import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.jvm.functions.Function1;

public final class CardTextFieldValueLambda implements Function1 {
    @Override
    public Object invoke(Object a) {
        return ComposableSingletons$CardTextFieldKt$2.ignoreValueChange((TextFieldValue) a);
    }
}
