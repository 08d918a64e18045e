/*
 * Routes editor actions to one of two CurrentLocationFragment static methods chosen by a fixed id,
 * passing the view, action id and key event through unchanged.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

public final class CurrentLocationEditorActionListener implements TextView.OnEditorActionListener {
    public final int id;
    public final CurrentLocationFragment fragment;

    public CurrentLocationEditorActionListener(CurrentLocationFragment currentLocationFragment, int i) {
        this.id = i;
        this.fragment = currentLocationFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        switch (this.id) {
            case 0:
                return CurrentLocationFragment.onPickupSearchAction(this.fragment, textView, i, keyEvent);
            default:
                return CurrentLocationFragment.onDestinationSearchAction(this.fragment, textView, i, keyEvent);
        }
    }
}
