/*
 * Forwards clicks on TelephoneFragment views to one of two static handlers on the stored fragment,
 * passing the clicked view along.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.view.View;

/**
 * A click listener for {@link TelephoneFragment} views.
 */
public final class TelephoneClickListener implements View.OnClickListener {
    public final int kind;
    public final TelephoneFragment fragment;

    public TelephoneClickListener(final TelephoneFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // Only kind 0 is special and picks the first handler; every other kind, negative ones
        // included, goes to the second.
        switch (kind) {
            case 0:
                TelephoneFragment.onFirstViewClicked(fragment, v);
                break;
            default:
                TelephoneFragment.onSecondViewClicked(fragment, v);
                break;
        }
    }
}
