/*
 * Carries a composable Function2 and an int into one of three helpers when Compose calls it with a
 * Composer and an Integer. The captured function and int are passed through unchanged.
 */
package com.ralvirex.premiumapp3.composable.contents;

import androidx.compose.runtime.Composer;

import com.ralvirex.premiumapp3.composable.theming.AppThemeKt;

import kotlin.jvm.functions.Function2;

public final class DispatchingContentLambda implements Function2 {
    public final Function2 function;
    public final int argument;
    // Selects which lambda body this instance runs
    public final int mode;

    public DispatchingContentLambda(int argument, int mode, Function2 function) {
        this.mode = mode;
        this.function = function;
        this.argument = argument;
    }

    @Override
    public Object invoke(Object a, Object b) {
        // Mode 0 goes to the dialog set-up replay and 1 to the plain set-up replay. Every other
        // value goes to the app theme helper, so an unexpected mode silently becomes the theme
        // call.
        switch (mode) {
            case 0:
                return CommonComposableKt.replaySetUpDialog(function, argument, (Composer) a, (Integer) b);
            case 1:
                return CommonComposableKt.replaySetUp(function, argument, (Composer) a, (Integer) b);
            default:
                return AppThemeKt.appThemeWithChangedFlags(function, argument, (Composer) a, (Integer) b);
        }
    }
}
