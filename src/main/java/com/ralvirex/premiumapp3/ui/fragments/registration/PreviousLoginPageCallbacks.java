/*
 * Dispatches single-argument callbacks to four static handlers on PreviousLoginPageFragment by the
 * index given at construction, and returns the handler's result.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import com.ralvirex.premiumapp3.viewmodels.registration.PreviousLoginPageViewModel;

import kotlin.jvm.functions.Function1;

public final class PreviousLoginPageCallbacks implements Function1 {
    /**
     * Index 0 takes the view model's Type, 1 an Integer and 2 a String. Any other index goes to
     * onSecondStringChanged, so a String sent with index 2 or 3 passes the cast either way.
     */
    public final int index;
    public final PreviousLoginPageFragment fragment;

    public PreviousLoginPageCallbacks(PreviousLoginPageFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.index) {
            case 0: {
                return PreviousLoginPageFragment.onTypeChanged(this.fragment, (PreviousLoginPageViewModel.Type)value);
            }
            case 1: {
                return PreviousLoginPageFragment.onIntegerChanged(this.fragment, (Integer)value);
            }
            case 2: {
                return PreviousLoginPageFragment.onStringChanged(this.fragment, (String)value);
            }
            default: {
                return PreviousLoginPageFragment.onSecondStringChanged(this.fragment, (String)value);
            }
        }
    }
}
