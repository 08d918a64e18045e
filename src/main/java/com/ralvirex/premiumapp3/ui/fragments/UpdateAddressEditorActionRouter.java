/*
 * Listens for keyboard editor actions on UpdateAddressFragment text fields. It forwards the view,
 * action code and key event to the static handler the construction id picks, and returns that
 * handler's boolean.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

public final class UpdateAddressEditorActionRouter implements TextView.OnEditorActionListener {
    public final int id;
    public final UpdateAddressFragment fragment;

    public UpdateAddressEditorActionRouter(UpdateAddressFragment updateAddressFragment, int i) {
        this.id = i;
        this.fragment = updateAddressFragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        UpdateAddressFragment updateAddressFragment = this.fragment;
        // TextView treats a true return as the action being consumed, so the default handling does
        // not run. Id 0 goes to the address line handler; any other id goes to the postcode
        // handler.
        switch (id) {
            case 0:
                return UpdateAddressFragment.onAddressLineEditorAction(updateAddressFragment, textView, i, keyEvent);
            default:
                return UpdateAddressFragment.onPostcodeEditorAction(updateAddressFragment, textView, i, keyEvent);
        }
    }
}
