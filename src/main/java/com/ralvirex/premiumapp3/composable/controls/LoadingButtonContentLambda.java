/*
 * Captures every argument of a loading button composable call so Compose can call it again later
 * with a new Composer and an Integer. Both targets receive state, text, modifier, click action and
 * the two flag ints unchanged.
 */
package com.ralvirex.premiumapp3.composable.controls;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.ralvirex.premiumapp3.ui.composable.tipandrate.TipComposableKt;
import com.ralvirex.premiumapp3.ui.controls.LoadingButton;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoadingButtonContentLambda implements Function2 {
    public final int mode;
    public final LoadingButton.State state;
    public final String text;
    public final Modifier modifier;
    public final Function0 onClick;
    public final int flags;
    public final int extraFlags;

    public LoadingButtonContentLambda(LoadingButton.State state, String text, Modifier modifier, Function0 onClick, int flags, int extraFlags, int mode) {
        this.mode = mode;
        this.state = state;
        this.text = text;
        this.modifier = modifier;
        this.onClick = onClick;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public Object invoke(Object a, Object b) {
        // Only mode 0 goes to LoadingButtonKt; every other value, including negatives, goes to the
        // tip composable's helper of the same name.
        switch (mode) {
            case 0:
                return LoadingButtonKt.recomposeLoadingButton(state, text, modifier, onClick, flags, extraFlags, (Composer) a, (Integer) b);
            default:
                return TipComposableKt.recomposeLoadingButton(state, text, modifier, onClick, flags, extraFlags, (Composer) a, (Integer) b);
        }
    }
}
