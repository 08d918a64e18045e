/*
 * Binds a PaymentSummaryFragment to seven of its static methods behind Function1, so each piece of
 * payment state arrives as a single value. invoke casts the value to the selected method's
 * parameter type, calls it with the fragment, and returns the result unchanged. Both fields are
 * final, so an instance always targets the same method.
 */
package com.ralvirex.premiumapp3.ui.fragments.hailtoapp;

import com.ralvirex.premiumapp3.feeddata.ThreeDSecureResult;
import com.ralvirex.premiumapp3.services.PaymentController;
import com.ralvirex.premiumapp3.ui.controls.LoadingButton;
import com.ralvirex.premiumapp3.viewmodels.hailtoapp.PaymentSummaryViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PaymentSummaryFunctionRouter implements Function1 {
    public final int id;
    public final PaymentSummaryFragment fragment;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        PaymentSummaryFragment paymentSummaryFragment = this.fragment;
        // Id 4 expects kotlin.Unit and 5 a ThreeDSecureResult.ThreeDSecurePage. Ids 6 and above,
        // or negative, go to updateThreeDSecureState with a PaymentController.ThreeDSecureState.
        switch (id) {
            case 0:
                return PaymentSummaryFragment.updateColour(paymentSummaryFragment, (Integer) obj);
            case 1:
                return PaymentSummaryFragment.updatePriceText(paymentSummaryFragment, (String) obj);
            case 2:
                return PaymentSummaryFragment.updatePaymentUi(paymentSummaryFragment, (PaymentSummaryViewModel.PaymentUi) obj);
            case 3:
                return PaymentSummaryFragment.updateButtonState(paymentSummaryFragment, (LoadingButton.State) obj);
            case 4:
                return PaymentSummaryFragment.onPaymentCompleted(paymentSummaryFragment, (Unit) obj);
            case 5:
                return PaymentSummaryFragment.showThreeDSecurePage(paymentSummaryFragment, (ThreeDSecureResult.ThreeDSecurePage) obj);
            default:
                return PaymentSummaryFragment.updateThreeDSecureState(paymentSummaryFragment, (PaymentController.ThreeDSecureState) obj);
        }
    }

    public PaymentSummaryFunctionRouter(PaymentSummaryFragment paymentSummaryFragment, int i) {
        this.id = i;
        this.fragment = paymentSummaryFragment;
    }
}
