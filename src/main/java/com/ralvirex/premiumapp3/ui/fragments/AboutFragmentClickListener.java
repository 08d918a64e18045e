/*
 * Single click listener type serving nine views of AboutFragment: each view gets an instance built
 * with its own number, and onClick passes the fragment and the clicked view to the static handler
 * for that number.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class AboutFragmentClickListener implements View.OnClickListener {
    public final int caseIndex;
    /**
     * Strong reference held for as long as the listener is attached to a view.
     */
    public final AboutFragment fragment;

    /**
     * Numbers map in order, from 0 for the first handler up to 7 for the eighth; 8 and every
     * number outside 0 to 7 reach the ninth, so for example 4 calls onFifthViewClicked.
     */
    public AboutFragmentClickListener(AboutFragment aboutFragment, int i) {
        this.caseIndex = i;
        this.fragment = aboutFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                AboutFragment.onFirstViewClicked(this.fragment, view);
                return;
            case 1:
                AboutFragment.onSecondViewClicked(this.fragment, view);
                return;
            case 2:
                AboutFragment.onThirdViewClicked(this.fragment, view);
                return;
            case 3:
                AboutFragment.onFourthViewClicked(this.fragment, view);
                return;
            case 4:
                AboutFragment.onFifthViewClicked(this.fragment, view);
                return;
            case 5:
                AboutFragment.onSixthViewClicked(this.fragment, view);
                return;
            case 6:
                AboutFragment.onSeventhViewClicked(this.fragment, view);
                return;
            case 7:
                AboutFragment.onEighthViewClicked(this.fragment, view);
                return;
            default:
                AboutFragment.onNinthViewClicked(this.fragment, view);
                return;
        }
    }
}
