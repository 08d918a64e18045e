/*
 * Packs four unrelated one-argument control callbacks into one Function1, holding two captured
 * objects whose types depend on mode. Mode 0 takes a focus manager and done action for the card
 * text field's keyboard action. Mode 1 takes a density and width state for the shimmer background.
 * The loading button modes take a state plus either a click action or a text.
 */
package com.ralvirex.premiumapp3.composable.controls;

import android.content.Context;

import androidx.compose.foundation.text.KeyboardActionScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.unit.Density;

import com.ralvirex.premiumapp3.ui.controls.LoadingButton;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ControlCallbackLambda implements Function1 {
    public final int mode;
    public final Object first;
    public final Object second;

    public ControlCallbackLambda(Object first, Object second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke(Object a) {
        // Mode 2 builds a LoadingButton from the incoming Context. Every other value beyond 2
        // binds an existing LoadingButton using the captured state and string, so first and second
        // must have those types.
        switch (mode) {
            case 0:
                return CardTextFieldKt$CardTextField$1.clearFocusAndDone((FocusManager) first, (Function0) second, (KeyboardActionScope) a);
            case 1:
                return ShimmerBackgroundKt$shimmerBackground$1.updateWidth((Density) first, (MutableState) second, (LayoutCoordinates) a);
            case 2:
                return LoadingButtonKt.createLoadingButton((LoadingButton.State) first, (Function0) second, (Context) a);
            default:
                return LoadingButtonKt.bindLoadingButton((LoadingButton.State) first, (String) second, (LoadingButton) a);
        }
    }
}
