/*
 * Reports focus changes on UpdateAddressFragment views to one of two static fragment methods,
 * passing the view and whether it gained focus.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class UpdateAddressFocusListener implements View.OnFocusChangeListener {
    public final int caseIndex;
    public final UpdateAddressFragment fragment;

    public UpdateAddressFocusListener(UpdateAddressFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Index 0 routes to the postcode handler; every other index, negative included, goes to
        // the address handler.
        switch (caseIndex) {
            case 0:
                UpdateAddressFragment.onPostcodeFocusChanged(fragment, view, hasFocus);
                break;
            default:
                UpdateAddressFragment.onAddressFocusChanged(fragment, view, hasFocus);
                break;
        }
    }
}
