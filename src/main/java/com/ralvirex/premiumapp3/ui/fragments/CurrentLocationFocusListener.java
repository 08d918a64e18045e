/*
 * Focus-change listener for two views of CurrentLocationFragment that passes the fragment, the
 * view and whether it gained focus to one of two static handlers picked by the case number.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class CurrentLocationFocusListener implements View.OnFocusChangeListener {
    public final int caseIndex;
    public final CurrentLocationFragment fragment;

    public CurrentLocationFocusListener(CurrentLocationFragment currentLocationFragment, int i) {
        this.caseIndex = i;
        this.fragment = currentLocationFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.caseIndex) {
            case 0:
                CurrentLocationFragment.onFirstFocusChanged(this.fragment, view, z);
                return;
            // Every number except 0 reaches the second handler.
            default:
                CurrentLocationFragment.onSecondFocusChanged(this.fragment, view, z);
                return;
        }
    }
}
