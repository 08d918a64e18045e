/*
 * Exposes two PayAtEndFragment static methods that need both the fragment and its
 * PayAtEndViewModel as a Function1. Both are captured at construction, so callers supply only the
 * value.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.ralvirex.premiumapp3.viewmodels.PayAtEndViewModel;

import kotlin.jvm.functions.Function1;

public final class PayAtEndModelFunctionRouter implements Function1 {
    public final int id;
    public final PayAtEndFragment fragment;
    public final PayAtEndViewModel viewModel;

    public PayAtEndModelFunctionRouter(PayAtEndFragment payAtEndFragment, PayAtEndViewModel payAtEndViewModel, int i) {
        this.id = i;
        this.fragment = payAtEndFragment;
        this.viewModel = payAtEndViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        PayAtEndFragment payAtEndFragment = this.fragment;
        PayAtEndViewModel payAtEndViewModel = this.viewModel;
        // Id 0 casts the argument to a String for onCustomTipEntered; any other id expects a
        // PayAtEndViewModel.DisplayPrice for updateDisplayPrice, and both receive the fragment and
        // view model first.
        switch (id) {
            case 0:
                return PayAtEndFragment.onCustomTipEntered(payAtEndFragment, payAtEndViewModel, (String) obj);
            default:
                return PayAtEndFragment.updateDisplayPrice(payAtEndFragment, payAtEndViewModel, (PayAtEndViewModel.DisplayPrice) obj);
        }
    }
}
