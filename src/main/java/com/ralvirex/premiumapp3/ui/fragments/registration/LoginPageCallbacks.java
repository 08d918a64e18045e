/*
 * Dispatches single-argument callbacks to thirteen static handlers on LoginPageFragment, picked by
 * an index stored at construction. Values arrive as Object and are cast to String, Boolean,
 * CountryEntry, Integer, Unit or ColorStateList depending on the branch. The handler's return
 * value becomes invoke's result.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.content.res.ColorStateList;

import com.ralvirex.premiumapp3.services.data.CountryEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LoginPageCallbacks implements Function1 {
    /**
     * Values 0 to 11 select their cases. Every other value, negative ones included, goes to
     * onThirdStringChanged.
     */
    public final int index;
    public final LoginPageFragment fragment;

    public LoginPageCallbacks(LoginPageFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        // Several types recur under different indexes: four Integer branches (3, 5, 7 and 9),
        // three String branches (0, 4 and default), two Boolean branches (1 and 11) and two Unit
        // branches (6 and 10). A value of the right type sent with the wrong index is not caught
        // by the cast and silently reaches another handler.
        switch (this.index) {
            case 0: {
                return LoginPageFragment.onStringChanged(this.fragment, (String)value);
            }
            case 1: {
                return LoginPageFragment.onBooleanChanged(this.fragment, (Boolean)value);
            }
            case 2: {
                return LoginPageFragment.onCountryEntryChanged(this.fragment, (CountryEntry)value);
            }
            case 3: {
                return LoginPageFragment.onIntegerChanged(this.fragment, (Integer)value);
            }
            case 4: {
                return LoginPageFragment.onSecondStringChanged(this.fragment, (String)value);
            }
            case 5: {
                return LoginPageFragment.onSecondIntegerChanged(this.fragment, (Integer)value);
            }
            case 6: {
                return LoginPageFragment.onEventReceived(this.fragment, (Unit)value);
            }
            case 7: {
                return LoginPageFragment.onThirdIntegerChanged(this.fragment, (Integer)value);
            }
            case 8: {
                return LoginPageFragment.onColorStateListChanged(this.fragment, (ColorStateList)value);
            }
            case 9: {
                return LoginPageFragment.onFourthIntegerChanged(this.fragment, (Integer)value);
            }
            case 10: {
                return LoginPageFragment.onSecondEventReceived(this.fragment, (Unit)value);
            }
            case 11: {
                return LoginPageFragment.onSecondBooleanChanged(this.fragment, (Boolean)value);
            }
            default: {
                return LoginPageFragment.onThirdStringChanged(this.fragment, (String)value);
            }
        }
    }
}
