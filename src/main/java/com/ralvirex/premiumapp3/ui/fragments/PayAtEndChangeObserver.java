/*
 * Observes kotlin.Unit emissions for PayAtEndFragment, where the emission itself is the signal and
 * carries no data. The id chosen at construction decides which of two static fragment handlers
 * runs.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import androidx.lifecycle.Observer;

import kotlin.Unit;

public final class PayAtEndChangeObserver implements Observer {
    public final int id;
    public final PayAtEndFragment fragment;

    public PayAtEndChangeObserver(PayAtEndFragment payAtEndFragment, int i) {
        this.id = i;
        this.fragment = payAtEndFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        PayAtEndFragment payAtEndFragment = this.fragment;
        // Id 0 goes to onPaymentMethodRequested; every other value, negatives included, goes to
        // onPaymentFailed.
        switch (id) {
            case 0:
                PayAtEndFragment.onPaymentMethodRequested(payAtEndFragment, (Unit) obj);
                return;
            default:
                PayAtEndFragment.onPaymentFailed(payAtEndFragment, (Unit) obj);
                return;
        }
    }
}
