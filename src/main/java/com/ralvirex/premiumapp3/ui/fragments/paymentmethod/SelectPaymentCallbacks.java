/*
 * Dispatches single-argument callbacks to eleven static handlers on SelectPaymentFragment, picked
 * by an index set once in the constructor. The incoming values include Booleans, a PaymentMethod,
 * a LoadingButton.State, a GetPaymentMethodsContent, raw List, Triple and Pair values, an Integer
 * and a HailToAppUi. Each value is cast to its handler's parameter type, and the handler's result
 * is returned.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent;
import com.ralvirex.premiumapp3.feeddata.PaymentMethod;
import com.ralvirex.premiumapp3.ui.controls.LoadingButton;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.SelectPaymentViewModel;

import java.util.List;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.functions.Function1;

public final class SelectPaymentCallbacks implements Function1 {
    /**
     * Values 0 to 9 pick their cases. Every other value, negative ones included, reaches
     * onHailToAppUiChanged.
     */
    public final int index;
    public final SelectPaymentFragment fragment;

    public SelectPaymentCallbacks(SelectPaymentFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        // Three branches cast to Boolean (0, 3 and 8), so a Boolean sent with the wrong one of
        // these indexes passes the cast and lands in another handler.
        switch (this.index) {
            case 0: {
                return SelectPaymentFragment.onBooleanChanged(this.fragment, (Boolean)value);
            }
            case 1: {
                return SelectPaymentFragment.onPaymentMethodChanged(this.fragment, (PaymentMethod)value);
            }
            case 2: {
                return SelectPaymentFragment.onLoadingButtonStateChanged(this.fragment, (LoadingButton.State)value);
            }
            case 3: {
                return SelectPaymentFragment.onSecondBooleanChanged(this.fragment, (Boolean)value);
            }
            case 4: {
                return SelectPaymentFragment.onPaymentMethodsContentChanged(this.fragment, (GetPaymentMethodsContent)value);
            }
            case 5: {
                // List, Triple and Pair are cast as raw types, so the element types inside them
                // are not checked at this point. A mismatch shows up only when a handler reads the
                // elements.
                return SelectPaymentFragment.onListChanged(this.fragment, (List)value);
            }
            case 6: {
                return SelectPaymentFragment.onTripleChanged(this.fragment, (Triple)value);
            }
            case 7: {
                return SelectPaymentFragment.onIntegerChanged(this.fragment, (Integer)value);
            }
            case 8: {
                return SelectPaymentFragment.onThirdBooleanChanged(this.fragment, (Boolean)value);
            }
            case 9: {
                return SelectPaymentFragment.onPairChanged(this.fragment, (Pair)value);
            }
            default: {
                return SelectPaymentFragment.onHailToAppUiChanged(this.fragment, (SelectPaymentViewModel.HailToAppUi)value);
            }
        }
    }
}
