/*
 * Forwards LiveData changes to one of eight static callbacks on AddCardViewModel, so one class can
 * serve each add-card event stream. The integer fixed at construction picks the callback. The view
 * model and the new value go to that callback, with the value cast to the type the callback takes.
 * Each instance must therefore observe a source whose values have the type its case expects.
 */
package com.ralvirex.premiumapp3.viewmodels.paymentmethod;

import androidx.lifecycle.Observer;

import com.ralvirex.premiumapp3.feeddata.PaymentMethod;
import com.ralvirex.premiumapp3.services.registration.interfaces.Card3DS;
import com.ralvirex.premiumapp3.services.registration.interfaces.PayPal3DS;

import kotlin.Unit;

public final class AddCardEventObserver implements Observer {
    // Selects which view model callback this observer forwards to.
    public final int caseId;
    public final AddCardViewModel viewModel;

    public AddCardEventObserver(AddCardViewModel addCardViewModel, int i) {
        this.caseId = i;
        this.viewModel = addCardViewModel;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Ids 0 to 6 map one-to-one to callbacks, and 7 or any other value, negative ones
        // included, falls to the PayPal 3DS callback. A value of the wrong type throws
        // ClassCastException, for example a String reaching id 4, where it is cast to
        // PaymentMethod.
        switch (this.caseId) {
            case 0:
                AddCardViewModel.onCard3DSRequested(this.viewModel, (Card3DS) obj);
                return;
            case 1:
                AddCardViewModel.onErrorMessage(this.viewModel, (String) obj);
                return;
            case 2:
                AddCardViewModel.onCardAdded(this.viewModel, (Unit) obj);
                return;
            case 3:
                AddCardViewModel.onCardRejected(this.viewModel, (Unit) obj);
                return;
            case 4:
                AddCardViewModel.onPaymentMethodAdded(this.viewModel, (PaymentMethod) obj);
                return;
            case 5:
                AddCardViewModel.onPayPalAdded(this.viewModel, (Unit) obj);
                return;
            case 6:
                AddCardViewModel.onPayPalCancelled(this.viewModel, (Unit) obj);
                return;
            default:
                AddCardViewModel.onPayPal3DSRequested(this.viewModel, (PayPal3DS) obj);
                return;
        }
    }
}
