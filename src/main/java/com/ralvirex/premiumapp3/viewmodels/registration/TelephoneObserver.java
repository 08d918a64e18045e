/*
 * Routes Unit events from LiveData into one of two static callbacks on TelephoneViewModel, chosen
 * by an id fixed at construction.
 */
package com.ralvirex.premiumapp3.viewmodels.registration;

import androidx.lifecycle.Observer;

import kotlin.Unit;

public final class TelephoneObserver implements Observer {
    // Selects which view model callback this observer forwards to.
    public final int caseId;
    public final TelephoneViewModel viewModel;

    public TelephoneObserver(TelephoneViewModel telephoneViewModel, int i) {
        this.caseId = i;
        this.viewModel = telephoneViewModel;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // The id order is the reverse of LoginPageObserver: here 0 is the telephone error and any
        // other id means country codes are ready. A non-Unit value fails on the cast.
        switch (this.caseId) {
            case 0:
                TelephoneViewModel.onTelephoneError(this.viewModel, (Unit) obj);
                return;
            default:
                TelephoneViewModel.onCountryCodesReady(this.viewModel, (Unit) obj);
                return;
        }
    }
}
