/*
 * Supplies default no-argument actions chosen by mode. Mode 0 is the card text field's empty
 * action and 1 is the elevation-free card's empty action. Every other value is the loading
 * button's empty click action.
 */
package com.ralvirex.premiumapp3.composable.controls;

import kotlin.jvm.functions.Function0;

public final class DefaultComposableLambda implements Function0 {
    public final int mode;

    public DefaultComposableLambda(int mode) {
        this.mode = mode;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 0:
                return ComposableSingletons$CardTextFieldKt$2.emptyAction();
            case 1:
                return CardWithoutTonalElevationKt.emptyAction();
            default:
                return LoadingButtonKt.emptyClickAction();
        }
    }
}
