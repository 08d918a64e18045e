/*
 * Adapts three static AreYouSureFragment callbacks to one Kotlin one-argument function type, so a
 * single class can act as a colour, event or text listener depending on the id fixed at
 * construction.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AreYouSureFragmentFunction implements Function1 {
    // Selects which fragment callback this instance forwards to.
    public final int id;
    public final AreYouSureFragment fragment;

    public AreYouSureFragmentFunction(AreYouSureFragment areYouSureFragment, int i) {
        this.id = i;
        this.fragment = areYouSureFragment;
    }

    @Override
    public final Object invoke(Object value) {
        // Any id other than 0 or 1 falls through to the text callback, so 2 and, say, 7 behave the
        // same.
        switch (this.id) {
            case 0:
                return AreYouSureFragment.onColourChanged(this.fragment, (Integer) value);
            case 1:
                return AreYouSureFragment.onEvent(this.fragment, (Unit) value);
            default:
                return AreYouSureFragment.onTextChanged(this.fragment, (CharSequence) value);
        }
    }
}
