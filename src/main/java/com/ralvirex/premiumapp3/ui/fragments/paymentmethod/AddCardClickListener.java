/*
 * Sends a view click to one of three static click handlers on AddCardFragment, according to the
 * index given at construction, and passes the clicked view along unchanged.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import android.view.View;

public final class AddCardClickListener implements View.OnClickListener {
    /**
     * Values 0 and 1 pick the first two handlers. Every other value, negatives included, goes to
     * onThirdViewClicked.
     */
    public final int index;
    public final AddCardFragment fragment;

    public AddCardClickListener(AddCardFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                AddCardFragment.onViewClicked(this.fragment, view);
                break;
            }
            case 1: {
                AddCardFragment.onSecondViewClicked(this.fragment, view);
                break;
            }
            default: {
                AddCardFragment.onThirdViewClicked(this.fragment, view);
                break;
            }
        }
    }
}
