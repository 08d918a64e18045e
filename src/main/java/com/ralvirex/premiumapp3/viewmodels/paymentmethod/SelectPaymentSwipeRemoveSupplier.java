/*
 * Runs the confirm or cancel handler of the swipe-to-remove dialog for a valid payment method when
 * invoked. It hands over the reporter, view model, item index and content stored at construction.
 * The handler's return value passes straight back through invoke.
 */
package com.ralvirex.premiumapp3.viewmodels.paymentmethod;

import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent;

import kotlin.jvm.functions.Function0;

public final class SelectPaymentSwipeRemoveSupplier implements Function0 {
    // Selects which dialog action this supplier runs.
    public final int caseId;
    public final GetPaymentMethodsContent content;
    public final SelectPaymentViewModel$onSwipeValidRemove$dialogScreenReporter$1 dialogScreenReporter;
    public final int itemIndex;
    public final SelectPaymentViewModel viewModel;

    public SelectPaymentSwipeRemoveSupplier(SelectPaymentViewModel$onSwipeValidRemove$dialogScreenReporter$1 dialogScreenReporter, SelectPaymentViewModel selectPaymentViewModel, int itemIndex, GetPaymentMethodsContent getPaymentMethodsContent, int caseId) {
        this.caseId = caseId;
        this.dialogScreenReporter = dialogScreenReporter;
        this.viewModel = selectPaymentViewModel;
        this.itemIndex = itemIndex;
        this.content = getPaymentMethodsContent;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Zero selects the confirmed path and any nonzero id the cancelled path. Both handlers
        // receive identical arguments, so only caseId separates two suppliers built for the same
        // dialog.
        return this.caseId != 0 ? SelectPaymentViewModel.onSwipeValidRemoveCancelled(this.dialogScreenReporter, this.viewModel, this.itemIndex, this.content) : SelectPaymentViewModel.onSwipeValidRemoveConfirmed(this.dialogScreenReporter, this.viewModel, this.itemIndex, this.content);
    }
}
