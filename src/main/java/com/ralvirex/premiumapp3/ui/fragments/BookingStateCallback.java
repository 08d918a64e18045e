/*
 * Adapts one-argument Kotlin callbacks to three static BookingFragment handlers for loading, title
 * and message changes, returning whatever the chosen handler returns.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import kotlin.jvm.functions.Function1;

public final class BookingStateCallback implements Function1 {
    public final int caseIndex;
    public final BookingFragment fragment;

    public BookingStateCallback(BookingFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        // Index 0 expects a Boolean and 1 a String; any other index treats the value as the
        // message String.
        switch (caseIndex) {
            case 0:
                return BookingFragment.onLoadingChanged(fragment, (Boolean) value);
            case 1:
                return BookingFragment.onTitleChanged(fragment, (String) value);
            default:
                return BookingFragment.onMessageChanged(fragment, (String) value);
        }
    }
}
