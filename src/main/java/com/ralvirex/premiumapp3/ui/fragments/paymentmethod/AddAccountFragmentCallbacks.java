/*
 * Routes a single-argument Kotlin callback to one of seven static handlers on AddAccountFragment,
 * chosen by an index fixed at construction. The value given to invoke is cast to that handler's
 * parameter type, and the handler's result is returned as invoke's result.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import android.content.res.ColorStateList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AddAccountFragmentCallbacks implements Function1 {
    /**
     * Selects the handler. Values 0 to 5 map to their own cases, and every other value, negative
     * or above 5, reaches onSecondIntegerChanged.
     */
    public final int index;
    public final AddAccountFragment fragment;

    public AddAccountFragmentCallbacks(AddAccountFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        // A value whose runtime type differs from the branch's cast throws ClassCastException
        // before any handler runs. A null passes the cast and reaches the handler as null.
        switch (this.index) {
            case 0: {
                return AddAccountFragment.onStringChanged(this.fragment, (String)value);
            }
            case 1: {
                return AddAccountFragment.onBooleanChanged(this.fragment, (Boolean)value);
            }
            case 2: {
                return AddAccountFragment.onIntegerChanged(this.fragment, (Integer)value);
            }
            case 3: {
                return AddAccountFragment.onEventReceived(this.fragment, (Unit)value);
            }
            case 4: {
                return AddAccountFragment.onSecondBooleanChanged(this.fragment, (Boolean)value);
            }
            case 5: {
                return AddAccountFragment.onColorStateListChanged(this.fragment, (ColorStateList)value);
            }
            default: {
                return AddAccountFragment.onSecondIntegerChanged(this.fragment, (Integer)value);
            }
        }
    }
}
