/*
 * Dispatches single-argument callbacks to eight static handlers on EmailFragment, picked by the
 * index held since construction, and returns the chosen handler's result.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EmailCallbacks implements Function1 {
    /**
     * Values 0 to 6 have their own cases, and any other value goes to onBooleanChanged. Four
     * branches take an Integer in some form, so the index, not the value, decides which handler
     * runs.
     */
    public final int index;
    public final EmailFragment fragment;

    public EmailCallbacks(EmailFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.index) {
            case 0: {
                return EmailFragment.onStringChanged(this.fragment, (String)value);
            }
            case 1: {
                // Unlike the other branches, this one unboxes to a primitive int before the call.
                // A null value therefore throws NullPointerException here, whereas the Integer
                // branches pass null through to their handlers.
                int intValue = ((Integer)value).intValue();
                return EmailFragment.onIntValueChanged(this.fragment, intValue);
            }
            case 2: {
                return EmailFragment.onIntegerChanged(this.fragment, (Integer)value);
            }
            case 3: {
                return EmailFragment.onEventReceived(this.fragment, (Unit)value);
            }
            case 4: {
                return EmailFragment.onSecondStringChanged(this.fragment, (String)value);
            }
            case 5: {
                return EmailFragment.onSecondIntegerChanged(this.fragment, (Integer)value);
            }
            case 6: {
                return EmailFragment.onThirdIntegerChanged(this.fragment, (Integer)value);
            }
            default: {
                return EmailFragment.onBooleanChanged(this.fragment, (Boolean)value);
            }
        }
    }
}
