/*
 * Routes clicks to one of seven static handlers on LoginPageFragment according to the index
 * captured at construction. Several views can share this class, each listener created with its own
 * index, and the clicked view is passed to the handler unchanged.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.view.View;

public final class LoginPageClickListener implements View.OnClickListener {
    /**
     * Values 0 to 5 pick their handlers. Every other value, such as 6 or -1, runs
     * onSeventhViewClicked.
     */
    public final int index;
    public final LoginPageFragment fragment;

    public LoginPageClickListener(LoginPageFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                LoginPageFragment.onViewClicked(this.fragment, view);
                break;
            }
            case 1: {
                LoginPageFragment.onSecondViewClicked(this.fragment, view);
                break;
            }
            case 2: {
                LoginPageFragment.onThirdViewClicked(this.fragment, view);
                break;
            }
            case 3: {
                LoginPageFragment.onFourthViewClicked(this.fragment, view);
                break;
            }
            case 4: {
                LoginPageFragment.onFifthViewClicked(this.fragment, view);
                break;
            }
            case 5: {
                LoginPageFragment.onSixthViewClicked(this.fragment, view);
                break;
            }
            default: {
                LoginPageFragment.onSeventhViewClicked(this.fragment, view);
                break;
            }
        }
    }
}
