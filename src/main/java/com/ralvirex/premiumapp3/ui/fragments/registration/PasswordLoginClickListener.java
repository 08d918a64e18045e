/*
 * Sends clicks to PasswordLoginFragment. Index 0 runs onViewClicked and every other index runs
 * onSecondViewClicked, and each handler receives the clicked view unchanged.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.view.View;

public final class PasswordLoginClickListener implements View.OnClickListener {
    public final int index;
    public final PasswordLoginFragment fragment;

    public PasswordLoginClickListener(PasswordLoginFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                PasswordLoginFragment.onViewClicked(this.fragment, view);
                break;
            }
            default: {
                PasswordLoginFragment.onSecondViewClicked(this.fragment, view);
                break;
            }
        }
    }
}
