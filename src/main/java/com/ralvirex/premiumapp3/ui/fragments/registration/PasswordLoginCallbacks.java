/*
 * Routes single-argument callbacks to eight static handlers on PasswordLoginFragment, chosen by
 * the index held since construction, and returns whatever the chosen handler returns.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PasswordLoginCallbacks implements Function1 {
    /**
     * Values 0 to 6 select their cases. Every other value, negatives included, goes to
     * onSecondStringChanged.
     */
    public final int index;
    public final PasswordLoginFragment fragment;

    public PasswordLoginCallbacks(PasswordLoginFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.index) {
            case 0: {
                return PasswordLoginFragment.onIntegerChanged(this.fragment, (Integer)value);
            }
            case 1: {
                return PasswordLoginFragment.onEventReceived(this.fragment, (Unit)value);
            }
            case 2: {
                return PasswordLoginFragment.onStringChanged(this.fragment, (String)value);
            }
            case 3: {
                // Cases 3 to 6 all cast to Boolean, so a Boolean sent with the wrong one of these
                // indexes passes the cast and lands in another handler.
                return PasswordLoginFragment.onBooleanChanged(this.fragment, (Boolean)value);
            }
            case 4: {
                return PasswordLoginFragment.onSecondBooleanChanged(this.fragment, (Boolean)value);
            }
            case 5: {
                return PasswordLoginFragment.onThirdBooleanChanged(this.fragment, (Boolean)value);
            }
            case 6: {
                return PasswordLoginFragment.onFourthBooleanChanged(this.fragment, (Boolean)value);
            }
            default: {
                return PasswordLoginFragment.onSecondStringChanged(this.fragment, (String)value);
            }
        }
    }
}
