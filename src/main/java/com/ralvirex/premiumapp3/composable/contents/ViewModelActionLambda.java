/*
 * Turns view model actions into a no-argument Function0 for click handlers. The mode set at
 * construction chooses saving the favourite, finishing custom text, or navigating back.
 */
package com.ralvirex.premiumapp3.composable.contents;

import com.ralvirex.premiumapp3.viewmodels.BaseViewModel;
import com.ralvirex.premiumapp3.viewmodels.ConfirmFavouriteViewModel;
import com.ralvirex.premiumapp3.viewmodels.FavouriteSavedViewModel;

import kotlin.jvm.functions.Function0;

public final class ViewModelActionLambda implements Function0 {
    public final int mode;
    public final BaseViewModel model;

    public ViewModelActionLambda(BaseViewModel model, int mode) {
        this.mode = mode;
        this.model = model;
    }

    @Override
    public Object invoke() {
        // Modes 0 and 1 cast the model to ConfirmFavouriteViewModel and any other mode casts it to
        // FavouriteSavedViewModel. The constructor's model must match the mode, or invoke throws
        // ClassCastException.
        switch (mode) {
            case 0:
                return ConfirmFavouriteComposableKt$Content$1$4.invokeSaveFavourite((ConfirmFavouriteViewModel) model);
            case 1:
                return ConfirmFavouriteComposableKt.invokeCustomTextDone((ConfirmFavouriteViewModel) model);
            default:
                return FavouriteSavedComposableKt.navigateBackOnClick((FavouriteSavedViewModel) model);
        }
    }
}
