/*
 * Receives a TextLayoutResult after text layout and hands it to a layout helper of the
 * confirm-favourite composable. The call also passes the captured long offset and three
 * MutableState holders, in constructor order.
 */
package com.ralvirex.premiumapp3.composable.contents;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextLayoutResult;

import kotlin.jvm.functions.Function1;

public final class TextLayoutLambda implements Function1 {
    public final int mode;
    public final long offset;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;

    public TextLayoutLambda(long offset, MutableState firstState, MutableState secondState, MutableState thirdState, int mode) {
        this.mode = mode;
        this.offset = offset;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
    }

    @Override
    public Object invoke(Object a) {
        // Mode 0 picks the first-line helper and any other mode the second-line helper. Both get
        // the same offset and the three states in the same order, so the two lines can share
        // state.
        switch (mode) {
            case 0:
                return ConfirmFavouriteComposableKt.onFirstLineLayout(offset, firstState, secondState, thirdState, (TextLayoutResult) a);
            default:
                return ConfirmFavouriteComposableKt.onSecondLineLayout(offset, firstState, secondState, thirdState, (TextLayoutResult) a);
        }
    }
}
