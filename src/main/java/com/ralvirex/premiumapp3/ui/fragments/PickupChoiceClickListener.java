/*
 * Click listener for two views of PickupChoiceFragment: number 0 goes to the first static handler
 * and any other number to the second, each given the fragment and the clicked view.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class PickupChoiceClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final PickupChoiceFragment fragment;

    public PickupChoiceClickListener(PickupChoiceFragment pickupChoiceFragment, int i) {
        this.caseIndex = i;
        this.fragment = pickupChoiceFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                PickupChoiceFragment.onFirstViewClicked(this.fragment, view);
                return;
            default:
                PickupChoiceFragment.onSecondViewClicked(this.fragment, view);
                return;
        }
    }
}
