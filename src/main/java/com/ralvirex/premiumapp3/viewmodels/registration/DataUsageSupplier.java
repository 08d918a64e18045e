/*
 * Opens either the privacy page or the terms page through DataUsageViewModel when invoked, so it
 * can serve as a no-argument action.
 */
package com.ralvirex.premiumapp3.viewmodels.registration;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DataUsageSupplier implements Function0 {
    // Selects which view model call this supplier makes.
    public final int caseId;
    public final DataUsageViewModel viewModel;

    public DataUsageSupplier(DataUsageViewModel dataUsageViewModel, int i) {
        this.caseId = i;
        this.viewModel = dataUsageViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Id 0 opens privacy and any nonzero id opens terms. Unit is returned either way because
        // Function0 must yield a value.
        if (this.caseId != 0) {
            DataUsageViewModel.openTermsPage(this.viewModel);
        } else {
            DataUsageViewModel.openPrivacyPage(this.viewModel);
        }
        return Unit.INSTANCE;
    }
}
