/*
 * Adapts two static CreditsListFragment callbacks that act on a CreditsListViewModel to Function1.
 * Callers hold a plain one-argument function, and the view model captured here is supplied on each
 * call.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.ralvirex.premiumapp3.viewmodels.CreditsListViewModel;
import com.mikepenz.aboutlibraries.entity.Library;

import kotlin.jvm.functions.Function1;

public final class CreditsListModelFunctionRouter implements Function1 {
    public final int id;
    public final CreditsListViewModel viewModel;

    public CreditsListModelFunctionRouter(CreditsListViewModel creditsListViewModel, int i) {
        this.id = i;
        this.viewModel = creditsListViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        CreditsListViewModel creditsListViewModel = this.viewModel;
        // Id 0 casts the argument to a String for onSearchTextChanged; every other id casts it to
        // a Library for onLibraryClicked. The handler's return value is returned to the caller
        // unchanged.
        switch (id) {
            case 0:
                return CreditsListFragment.onSearchTextChanged(creditsListViewModel, (String) obj);
            default:
                return CreditsListFragment.onLibraryClicked(creditsListViewModel, (Library) obj);
        }
    }
}
