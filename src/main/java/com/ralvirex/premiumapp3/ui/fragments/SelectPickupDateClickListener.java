/*
 * Forwards each click, with the clicked view, to one of four SelectPickupDateFragment static
 * methods. The id, set once at construction, decides which, so each target needs its own instance.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

/**
 * Click listener for SelectPickupDateFragment. Ids 0 to 2 select specific handlers, and any other
 * id falls to onConfirmClicked without being rejected.
 */
public final class SelectPickupDateClickListener implements View.OnClickListener {
    public final int id;
    public final SelectPickupDateFragment fragment;

    public SelectPickupDateClickListener(SelectPickupDateFragment selectPickupDateFragment, int i) {
        this.id = i;
        this.fragment = selectPickupDateFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                SelectPickupDateFragment.onDateClicked(this.fragment, view);
                return;
            case 1:
                SelectPickupDateFragment.onTimeClicked(this.fragment, view);
                return;
            case 2:
                SelectPickupDateFragment.onAsapClicked(this.fragment, view);
                return;
            default:
                SelectPickupDateFragment.onConfirmClicked(this.fragment, view);
                return;
        }
    }
}
