/*
 * One click listener type for three views of FavouriteReminderDialogFragment; the case number
 * given at construction picks which static click handler receives the fragment and the clicked
 * view.
 */
package com.ralvirex.premiumapp3.ui.dialogs;

import android.view.View;

public final class FavouriteReminderClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final FavouriteReminderDialogFragment fragment;

    public FavouriteReminderClickListener(FavouriteReminderDialogFragment favouriteReminderDialogFragment, int i) {
        this.caseIndex = i;
        this.fragment = favouriteReminderDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                FavouriteReminderDialogFragment.onFirstViewClicked(this.fragment, view);
                return;
            case 1:
                FavouriteReminderDialogFragment.onSecondViewClicked(this.fragment, view);
                return;
            // Case 2 and any other number besides 0 and 1 reach the third handler.
            default:
                FavouriteReminderDialogFragment.onThirdViewClicked(this.fragment, view);
                return;
        }
    }
}
