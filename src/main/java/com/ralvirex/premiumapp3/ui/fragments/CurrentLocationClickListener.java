/*
 * Click listener type shared by twelve views of CurrentLocationFragment; each view's instance is
 * built with a number, and onClick hands the fragment and the clicked view to the static handler
 * for that number.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class CurrentLocationClickListener implements View.OnClickListener {
    public final int caseIndex;
    /**
     * Strong reference kept for as long as a view holds this listener.
     */
    public final CurrentLocationFragment fragment;

    /**
     * Numbers run in order from 0 for the first handler to 10 for the eleventh; 11 and any number
     * outside 0 to 10 go to the twelfth, so for example 9 calls onTenthViewClicked.
     */
    public CurrentLocationClickListener(CurrentLocationFragment currentLocationFragment, int i) {
        this.caseIndex = i;
        this.fragment = currentLocationFragment;
    }

    @Override
    public final void onClick(View view) {
        // Adding a view means adding a case before default, since a new number above 11 would
        // otherwise share the twelfth handler.
        switch (this.caseIndex) {
            case 0:
                CurrentLocationFragment.onFirstViewClicked(this.fragment, view);
                return;
            case 1:
                CurrentLocationFragment.onSecondViewClicked(this.fragment, view);
                return;
            case 2:
                CurrentLocationFragment.onThirdViewClicked(this.fragment, view);
                return;
            case 3:
                CurrentLocationFragment.onFourthViewClicked(this.fragment, view);
                return;
            case 4:
                CurrentLocationFragment.onFifthViewClicked(this.fragment, view);
                return;
            case 5:
                CurrentLocationFragment.onSixthViewClicked(this.fragment, view);
                return;
            case 6:
                CurrentLocationFragment.onSeventhViewClicked(this.fragment, view);
                return;
            case 7:
                CurrentLocationFragment.onEighthViewClicked(this.fragment, view);
                return;
            case 8:
                CurrentLocationFragment.onNinthViewClicked(this.fragment, view);
                return;
            case 9:
                CurrentLocationFragment.onTenthViewClicked(this.fragment, view);
                return;
            case 10:
                CurrentLocationFragment.onEleventhViewClicked(this.fragment, view);
                return;
            default:
                CurrentLocationFragment.onTwelfthViewClicked(this.fragment, view);
                return;
        }
    }
}
