/*
 * Holds the favourite-saved view model with an index and a count. On each Compose call with a
 * Composer and an Integer it forwards them to the screen helper or the content helper.
 */
package com.ralvirex.premiumapp3.composable.contents;

import androidx.compose.runtime.Composer;

import com.ralvirex.premiumapp3.viewmodels.FavouriteSavedViewModel;

import kotlin.jvm.functions.Function2;

public final class FavouriteSavedLambda implements Function2 {
    public final FavouriteSavedViewModel model;
    public final int index;
    public final int count;
    public final int mode;

    public FavouriteSavedLambda(FavouriteSavedViewModel model, int index, int count, int mode) {
        this.mode = mode;
        this.model = model;
        this.index = index;
        this.count = count;
    }

    @Override
    public Object invoke(Object a, Object b) {
        // Only mode 0 recomposes the whole screen; any other value recomposes just the content,
        // with identical arguments.
        switch (mode) {
            case 0:
                return FavouriteSavedComposableKt.recomposeScreen(model, index, count, (Composer) a, (Integer) b);
            default:
                return FavouriteSavedComposableKt.recomposeContent(model, index, count, (Composer) a, (Integer) b);
        }
    }
}
