/*
 * Forwards a Compose Function2 call with a Composer and an Integer to one of two confirm-favourite
 * composable helpers. Each call also passes the view model, index and count captured at
 * construction.
 */
package com.ralvirex.premiumapp3.composable.contents;

import androidx.compose.runtime.Composer;

import com.ralvirex.premiumapp3.viewmodels.ConfirmFavouriteViewModel;

import kotlin.jvm.functions.Function2;

public final class ConfirmFavouriteLambda implements Function2 {
    public final ConfirmFavouriteViewModel model;
    public final int index;
    public final int count;
    public final int mode;

    public ConfirmFavouriteLambda(ConfirmFavouriteViewModel model, int index, int count, int mode) {
        this.mode = mode;
        this.model = model;
        this.index = index;
        this.count = count;
    }

    @Override
    public Object invoke(Object a, Object b) {
        // Only mode 0 selects invokeContent; any other value, including negatives, selects
        // invokeConfirmFavouriteComposable with the same arguments.
        switch (mode) {
            case 0:
                return ConfirmFavouriteComposableKt.invokeContent(model, index, count, (Composer) a, (Integer) b);
            default:
                return ConfirmFavouriteComposableKt.invokeConfirmFavouriteComposable(model, index, count, (Composer) a, (Integer) b);
        }
    }
}
