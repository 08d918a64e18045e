/*
 * Turns eighteen static PayAtEndFragment methods into Function1 values, each instance binding the
 * fragment and an id chosen at construction. invoke casts the incoming value to the type the
 * selected method takes and returns that method's result, so the fragment can pass these objects
 * wherever a one-argument function is expected. The id both picks the method and fixes the value
 * type the caller must supply.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.graphics.Bitmap;

import com.ralvirex.premiumapp3.feeddata.ThreeDSecureResult;
import com.ralvirex.premiumapp3.services.PaymentController;
import com.ralvirex.premiumapp3.viewmodels.PayAtEndViewModel;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PayAtEndFunctionRouter implements Function1 {
    /**
     * Fixed at construction; valid ids are 0 to 17, and any other value is handled like 17, which
     * reaches updateErrorText.
     */
    public final int id;
    public final PayAtEndFragment fragment;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        PayAtEndFragment payAtEndFragment = this.fragment;
        // Each cast must match what the caller passes. Ids 1, 4, 6 and 16 take a Boolean; 2 and 12
        // an Integer; 7, 8, 13 and the default a String; 0 a kotlin Pair; 3 and 10 Unit. A
        // mismatch throws ClassCastException before any handler runs.
        switch (id) {
            case 0:
                return PayAtEndFragment.updateTotals(payAtEndFragment, (Pair) obj);
            case 1:
                return PayAtEndFragment.updateLoading(payAtEndFragment, (Boolean) obj);
            case 2:
                return PayAtEndFragment.updateAccentColour(payAtEndFragment, (Integer) obj);
            case 3:
                return PayAtEndFragment.onDismissRequested(payAtEndFragment, (Unit) obj);
            case 4:
                return PayAtEndFragment.updateTipVisibility(payAtEndFragment, (Boolean) obj);
            case 5:
                return PayAtEndFragment.updateVehicleImage(payAtEndFragment, (Bitmap) obj);
            case 6:
                return PayAtEndFragment.updatePayEnabled(payAtEndFragment, (Boolean) obj);
            case 7:
                return PayAtEndFragment.updateTitleText(payAtEndFragment, (String) obj);
            case 8:
                return PayAtEndFragment.updateVendorText(payAtEndFragment, (String) obj);
            case 9:
                return PayAtEndFragment.updateDisplayPayment(payAtEndFragment, (PayAtEndViewModel.DisplayPayment) obj);
            case 10:
                return PayAtEndFragment.onPaymentCompleted(payAtEndFragment, (Unit) obj);
            case 11:
                return PayAtEndFragment.showThreeDSecurePage(payAtEndFragment, (ThreeDSecureResult.ThreeDSecurePage) obj);
            case 12:
                return PayAtEndFragment.updateTextColour(payAtEndFragment, (Integer) obj);
            case 13:
                return PayAtEndFragment.updateCurrencySymbol(payAtEndFragment, (String) obj);
            case 14:
                return PayAtEndFragment.updateThreeDSecureState(payAtEndFragment, (PaymentController.ThreeDSecureState) obj);
            case 15:
                return PayAtEndFragment.updateDisplayTip(payAtEndFragment, (PayAtEndViewModel.DisplayTip) obj);
            case 16:
                return PayAtEndFragment.updateTermsVisibility(payAtEndFragment, (Boolean) obj);
            default:
                return PayAtEndFragment.updateErrorText(payAtEndFragment, (String) obj);
        }
    }

    public PayAtEndFunctionRouter(PayAtEndFragment payAtEndFragment, int i) {
        this.id = i;
        this.fragment = payAtEndFragment;
    }
}
