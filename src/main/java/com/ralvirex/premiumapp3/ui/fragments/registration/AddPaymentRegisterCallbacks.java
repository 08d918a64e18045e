/*
 * Routes single-argument callbacks to four static handlers on AddPaymentRegisterFragment by the
 * index given at construction, and returns whatever the chosen handler returns.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AddPaymentRegisterCallbacks implements Function1 {
    /**
     * Values 0 to 2 select their cases. Any other index goes to onSecondBooleanChanged, so it must
     * be paired with a Boolean value. Case 2 also takes a Boolean, so the index alone decides
     * which of the two Boolean handlers runs.
     */
    public final int index;
    public final AddPaymentRegisterFragment fragment;

    public AddPaymentRegisterCallbacks(AddPaymentRegisterFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.index) {
            case 0: {
                return AddPaymentRegisterFragment.onIntegerChanged(this.fragment, (Integer)value);
            }
            case 1: {
                return AddPaymentRegisterFragment.onEventReceived(this.fragment, (Unit)value);
            }
            case 2: {
                return AddPaymentRegisterFragment.onBooleanChanged(this.fragment, (Boolean)value);
            }
            default: {
                return AddPaymentRegisterFragment.onSecondBooleanChanged(this.fragment, (Boolean)value);
            }
        }
    }
}
