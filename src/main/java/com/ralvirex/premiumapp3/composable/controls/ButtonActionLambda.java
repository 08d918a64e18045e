/*
 * Wraps a button's click Function0 so invoking it goes through the click helper of the action,
 * outline or primary action button. The mode chooses the button, and any value above 1 means
 * primary.
 */
package com.ralvirex.premiumapp3.composable.controls;

import kotlin.jvm.functions.Function0;

public final class ButtonActionLambda implements Function0 {
    public final int mode;
    public final Function0 action;

    public ButtonActionLambda(Function0 action, int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 0:
                return ActionButtonKt.runOnClick(action);
            case 1:
                return OutlineButtonKt.invokeOnClick(action);
            default:
                return PrimaryActionButtonKt.invokeOnClick(action);
        }
    }
}
