/*
 * Stores the arguments of a primary action button composable and passes them to
 * recomposePrimaryActionButton when Compose invokes it with a Composer and an Integer.
 */
package com.ralvirex.premiumapp3.composable.controls;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PrimaryActionButtonLambda implements Function2 {
    public final boolean enabled;
    public final String text;
    public final Modifier modifier;
    public final Function0 onClick;
    public final int flags;
    public final int extraFlags;

    /**
     * The constructor takes text before enabled and onClick before modifier, while invoke passes
     * enabled, text, modifier, onClick. Callers must follow the constructor's order, not the
     * helper's.
     */
    public PrimaryActionButtonLambda(String text, boolean enabled, Function0 onClick, Modifier modifier, int flags, int extraFlags) {
        this.enabled = enabled;
        this.text = text;
        this.modifier = modifier;
        this.onClick = onClick;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public Object invoke(Object a, Object b) {
        return PrimaryActionButtonKt.recomposePrimaryActionButton(enabled, text, modifier, onClick, flags, extraFlags, (Composer) a, (Integer) b);
    }
}
