/*
 * Relays Unit events from LiveData into one of two observers that LoginPageViewModel exposes,
 * chosen by a fixed id.
 */
package com.ralvirex.premiumapp3.viewmodels.registration;

import androidx.lifecycle.Observer;

import kotlin.Unit;

public final class LoginPageObserver implements Observer {
    // Selects which view model callback this observer forwards to.
    public final int caseId;
    public final LoginPageViewModel viewModel;

    public LoginPageObserver(LoginPageViewModel loginPageViewModel, int i) {
        this.caseId = i;
        this.viewModel = loginPageViewModel;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Id 0 feeds the country-codes-ready observer and every other id feeds the telephone-error
        // observer. A value that is not Unit throws ClassCastException on the cast.
        switch (this.caseId) {
            case 0:
                this.viewModel.getCountryCodesReadyObserver().onChanged((Unit) obj);
                return;
            default:
                this.viewModel.getTelephoneErrorObserver().onChanged((Unit) obj);
                return;
        }
    }
}
