/*
 * Routes single-argument callbacks to six static handlers on DataUsageFragment by the index set in
 * the constructor. Each value is cast to Integer, ColorStateList, SpannableString or Boolean, and
 * the handler's result is returned.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.content.res.ColorStateList;
import android.text.SpannableString;

import kotlin.jvm.functions.Function1;

public final class DataUsageCallbacks implements Function1 {
    /**
     * Values 0 to 4 select their cases, and any other index reaches onBooleanChanged. Indexes 0, 1
     * and 3 all take Integer values, so an Integer sent with the wrong one of them is not caught
     * by the cast.
     */
    public final int index;
    public final DataUsageFragment fragment;

    public DataUsageCallbacks(DataUsageFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.index) {
            case 0: {
                return DataUsageFragment.onIntegerChanged(this.fragment, (Integer)value);
            }
            case 1: {
                return DataUsageFragment.onSecondIntegerChanged(this.fragment, (Integer)value);
            }
            case 2: {
                return DataUsageFragment.onColorStateListChanged(this.fragment, (ColorStateList)value);
            }
            case 3: {
                return DataUsageFragment.onThirdIntegerChanged(this.fragment, (Integer)value);
            }
            case 4: {
                return DataUsageFragment.onSpannableStringChanged(this.fragment, (SpannableString)value);
            }
            default: {
                return DataUsageFragment.onBooleanChanged(this.fragment, (Boolean)value);
            }
        }
    }
}
