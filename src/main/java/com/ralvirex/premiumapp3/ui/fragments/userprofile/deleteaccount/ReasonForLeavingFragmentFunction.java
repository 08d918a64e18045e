/*
 * Routes one-argument Kotlin callbacks into nine static ReasonForLeavingFragment handlers covering
 * visibility, message, title, item list, text, colour, events, enabled state and loading state.
 * The constructor's id fixes the handler, so each observed value needs its own instance bound to
 * the same fragment. Each handler receives the fragment plus the incoming value cast to the type
 * that handler expects.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ReasonForLeavingFragmentFunction implements Function1 {
    // Selects which fragment callback this instance forwards to.
    public final int id;
    public final ReasonForLeavingFragment fragment;

    public ReasonForLeavingFragmentFunction(ReasonForLeavingFragment reasonForLeavingFragment, int i) {
        this.id = i;
        this.fragment = reasonForLeavingFragment;
    }

    @Override
    public final Object invoke(Object value) {
        // Ids 0 to 7 map one-to-one onto handlers; 8 or any other value reaches the loading
        // handler. A value of the wrong class, such as a String sent to an id 7 instance, throws
        // ClassCastException at the cast.
        switch (this.id) {
            case 0:
                return ReasonForLeavingFragment.onVisibilityChanged(this.fragment, (Boolean) value);
            case 1:
                return ReasonForLeavingFragment.onMessageChanged(this.fragment, (String) value);
            case 2:
                return ReasonForLeavingFragment.onTitleChanged(this.fragment, (String) value);
            case 3:
                return ReasonForLeavingFragment.onItemsChanged(this.fragment, (Pair) value);
            case 4:
                return ReasonForLeavingFragment.onTextChanged(this.fragment, (CharSequence) value);
            case 5:
                return ReasonForLeavingFragment.onColourChanged(this.fragment, (Integer) value);
            case 6:
                return ReasonForLeavingFragment.onEvent(this.fragment, (Unit) value);
            case 7:
                return ReasonForLeavingFragment.onEnabledChanged(this.fragment, (Boolean) value);
            default:
                return ReasonForLeavingFragment.onLoadingChanged(this.fragment, (Boolean) value);
        }
    }
}
