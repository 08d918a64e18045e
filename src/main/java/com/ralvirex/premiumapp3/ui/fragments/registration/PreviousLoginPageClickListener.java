/*
 * Routes each click to one of six static handlers on PreviousLoginPageFragment according to the
 * index captured in the constructor. Several views can share this class with different indexes,
 * and the clicked view reaches the handler unchanged.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.view.View;

public final class PreviousLoginPageClickListener implements View.OnClickListener {
    /**
     * Values 0 to 4 pick their handlers. Any other value, for example 5 or -1, runs
     * onSixthViewClicked.
     */
    public final int index;
    public final PreviousLoginPageFragment fragment;

    public PreviousLoginPageClickListener(PreviousLoginPageFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                PreviousLoginPageFragment.onViewClicked(this.fragment, view);
                break;
            }
            case 1: {
                PreviousLoginPageFragment.onSecondViewClicked(this.fragment, view);
                break;
            }
            case 2: {
                PreviousLoginPageFragment.onThirdViewClicked(this.fragment, view);
                break;
            }
            case 3: {
                PreviousLoginPageFragment.onFourthViewClicked(this.fragment, view);
                break;
            }
            case 4: {
                PreviousLoginPageFragment.onFifthViewClicked(this.fragment, view);
                break;
            }
            default: {
                PreviousLoginPageFragment.onSixthViewClicked(this.fragment, view);
                break;
            }
        }
    }
}
