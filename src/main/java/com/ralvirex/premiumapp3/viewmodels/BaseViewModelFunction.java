/*
 * Exposes two subclass-specific view model callbacks through one Function1 that holds a
 * BaseViewModel reference.
 */
package com.ralvirex.premiumapp3.viewmodels;

import com.ralvirex.premiumapp3.feed.GetGoogleRoute;

import kotlin.jvm.functions.Function1;

public final class BaseViewModelFunction implements Function1 {
    // Selects which view model callback this instance forwards to.
    public final int id;
    public final BaseViewModel model;

    public BaseViewModelFunction(BaseViewModel baseViewModel, int i) {
        this.id = i;
        this.model = baseViewModel;
    }

    @Override
    public final Object invoke(Object value) {
        // The stored model is downcast per id: id 0 needs an EditFavouriteViewModel and a String,
        // any other id a TrackingViewModel and a GetGoogleRoute, and a mismatch throws
        // ClassCastException on invoke rather than at construction.
        switch (this.id) {
            case 0:
                return EditFavouriteViewModel$onDeleteClicked$1.run((EditFavouriteViewModel) this.model, (String) value);
            default:
                return TrackingViewModel$onCreate$1.onRouteReceived((TrackingViewModel) this.model, (GetGoogleRoute) value);
        }
    }
}
