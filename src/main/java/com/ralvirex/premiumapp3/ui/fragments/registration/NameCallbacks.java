/*
 * Dispatches single-argument callbacks to eight static handlers on NameFragment by the index fixed
 * in the constructor. The value is cast to Integer, Unit, String or Boolean, and the handler's
 * result is returned.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NameCallbacks implements Function1 {
    /**
     * Values 0 to 6 select their cases, and any other value reaches onSecondBooleanChanged. Three
     * branches take Integer, two take String and two take Boolean, so the casts alone do not tell
     * a misrouted value from a correct one.
     */
    public final int index;
    public final NameFragment fragment;

    public NameCallbacks(NameFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.index) {
            case 0: {
                return NameFragment.onIntegerChanged(this.fragment, (Integer)value);
            }
            case 1: {
                return NameFragment.onEventReceived(this.fragment, (Unit)value);
            }
            case 2: {
                return NameFragment.onStringChanged(this.fragment, (String)value);
            }
            case 3: {
                return NameFragment.onSecondStringChanged(this.fragment, (String)value);
            }
            case 4: {
                return NameFragment.onSecondIntegerChanged(this.fragment, (Integer)value);
            }
            case 5: {
                return NameFragment.onThirdIntegerChanged(this.fragment, (Integer)value);
            }
            case 6: {
                return NameFragment.onBooleanChanged(this.fragment, (Boolean)value);
            }
            default: {
                return NameFragment.onSecondBooleanChanged(this.fragment, (Boolean)value);
            }
        }
    }
}
