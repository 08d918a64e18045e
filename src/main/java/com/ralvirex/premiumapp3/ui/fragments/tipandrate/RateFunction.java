/*
 * Serves as a Kotlin one-argument callback for RateFragment. It covers a flag, a Unit event, two
 * strings, a LoadingButton state, an integer and a RateViewModel rating. The kind set at
 * construction chooses the handler, the argument is cast to that handler's type, and the handler's
 * return value is returned.
 */
package com.ralvirex.premiumapp3.ui.fragments.tipandrate;

import com.ralvirex.premiumapp3.ui.controls.LoadingButton;
import com.ralvirex.premiumapp3.viewmodels.tipandrate.RateViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A callback for {@link RateFragment}; the kind selects which handler receives the value.
 */
public final class RateFunction implements Function1 {
    public final int kind;
    public final RateFragment fragment;

    public RateFunction(final RateFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(final Object p) {
        // Kinds 0 to 5 are matched, and every other value, for instance 6 or 9, is treated as a
        // rating. A non-Rating argument in that case throws ClassCastException.
        switch (kind) {
            case 0:
                return RateFragment.onBooleanChanged(fragment, (Boolean) p);
            case 1:
                return RateFragment.onEvent(fragment, (Unit) p);
            case 2:
                return RateFragment.onFirstStringChanged(fragment, (String) p);
            case 3:
                return RateFragment.onSecondStringChanged(fragment, (String) p);
            case 4:
                return RateFragment.onLoadingButtonStateChanged(fragment, (LoadingButton.State) p);
            case 5:
                return RateFragment.onIntegerChanged(fragment, (Integer) p);
            default:
                return RateFragment.onRatingChanged(fragment, (RateViewModel.Rating) p);
        }
    }
}
