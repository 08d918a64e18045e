/*
 * Click listener for two views of PayAtEndDialogFragment: case 0 goes to the first static handler
 * and any other number to the second, each given the fragment and the clicked view.
 */
package com.ralvirex.premiumapp3.ui.dialogs;

import android.view.View;

public final class PayAtEndClickListener implements View.OnClickListener {
    /**
     * Held strongly, so the fragment stays reachable for as long as a view keeps this listener.
     */
    public final PayAtEndDialogFragment fragment;
    public final int caseIndex;

    public PayAtEndClickListener(PayAtEndDialogFragment payAtEndDialogFragment, int i) {
        this.caseIndex = i;
        this.fragment = payAtEndDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                PayAtEndDialogFragment.onFirstViewClicked(this.fragment, view);
                return;
            default:
                PayAtEndDialogFragment.onSecondViewClicked(this.fragment, view);
                return;
        }
    }
}
