/*
 * Supplies a name from AddCardViewModel on demand, reading it afresh on each invoke rather than
 * caching it.
 */
package com.ralvirex.premiumapp3.viewmodels.paymentmethod;

import kotlin.jvm.functions.Function0;

public final class AddCardSupplier implements Function0 {
    // Selects which view model value this supplier returns.
    public final int caseId;
    public final AddCardViewModel viewModel;

    public AddCardSupplier(AddCardViewModel addCardViewModel, int i) {
        this.caseId = i;
        this.viewModel = addCardViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Id 0 yields the flow name. Any other id, not just 1, yields the screen name, because the
        // test is only against zero.
        return this.caseId != 0 ? AddCardViewModel.screenNameOf(this.viewModel) : AddCardViewModel.flowNameOf(this.viewModel);
    }
}
