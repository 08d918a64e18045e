/*
 * Dispatches single-argument callbacks to five static handlers on AddPayPalAccountFragment by the
 * index fixed at construction. Each value is cast to its handler's type, and the handler's result
 * is returned.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddPayPalAccountViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AddPayPalAccountCallbacks implements Function1 {
    public final int index;
    public final AddPayPalAccountFragment fragment;

    public AddPayPalAccountCallbacks(AddPayPalAccountFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        // Indexes 0 to 3 have their own cases, and any other value calls onSecondBooleanChanged.
        // Case 1 expects the view model's Urls type. Case 3 expects a Unit, which carries no data,
        // so only the fact of the call reaches that handler.
        switch (this.index) {
            case 0: {
                return AddPayPalAccountFragment.onBooleanChanged(this.fragment, (Boolean)value);
            }
            case 1: {
                return AddPayPalAccountFragment.onUrlsChanged(this.fragment, (AddPayPalAccountViewModel.Urls)value);
            }
            case 2: {
                return AddPayPalAccountFragment.onIntegerChanged(this.fragment, (Integer)value);
            }
            case 3: {
                return AddPayPalAccountFragment.onEventReceived(this.fragment, (Unit)value);
            }
            default: {
                return AddPayPalAccountFragment.onSecondBooleanChanged(this.fragment, (Boolean)value);
            }
        }
    }
}
