/*
 * Supplies a name from SetPasswordViewModel, read fresh on each invoke.
 */
package com.ralvirex.premiumapp3.viewmodels.registration;

import kotlin.jvm.functions.Function0;

public final class SetPasswordSupplier implements Function0 {
    // Selects which view model value this supplier returns.
    public final int caseId;
    public final SetPasswordViewModel viewModel;

    public SetPasswordSupplier(SetPasswordViewModel setPasswordViewModel, int i) {
        this.caseId = i;
        this.viewModel = setPasswordViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Both getters return functions that are invoked here. Id 0 yields the flow name and any
        // other id the screen name.
        return this.caseId != 0 ? this.viewModel.getScreenName().invoke() : this.viewModel.getFlowName().invoke();
    }
}
