/*
 * Supplies a name from CountryPickerViewModel each time it is invoked, without caching it.
 */
package com.ralvirex.premiumapp3.viewmodels.registration;

import kotlin.jvm.functions.Function0;

public final class CountryPickerSupplier implements Function0 {
    // Selects which view model value this supplier returns.
    public final int caseId;
    public final CountryPickerViewModel viewModel;

    public CountryPickerSupplier(CountryPickerViewModel countryPickerViewModel, int i) {
        this.caseId = i;
        this.viewModel = countryPickerViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each getter returns a function, which is invoked here on every call. Id 0 gives the flow
        // name and any other id gives the screen name.
        return this.caseId != 0 ? this.viewModel.getScreenName().invoke() : this.viewModel.getFlowName().invoke();
    }
}
