/*
 * Sends a callback value to CaptchaFragment. Index 0 casts it to Integer for onIntegerChanged, and
 * any other index casts it to Boolean for onBooleanChanged. The handler's result is returned, and
 * a value of the wrong type throws ClassCastException.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import kotlin.jvm.functions.Function1;

public final class CaptchaCallbacks implements Function1 {
    public final int index;
    public final CaptchaFragment fragment;

    public CaptchaCallbacks(CaptchaFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.index) {
            case 0: {
                return CaptchaFragment.onIntegerChanged(this.fragment, (Integer)value);
            }
            default: {
                return CaptchaFragment.onBooleanChanged(this.fragment, (Boolean)value);
            }
        }
    }
}
