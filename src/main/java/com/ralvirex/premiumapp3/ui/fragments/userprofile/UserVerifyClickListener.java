/*
 * Forwards clicks on UserVerifyFragment views to five static handlers on the stored fragment. The
 * kind set at construction chooses the handler, and the clicked view is passed along.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile;

import android.view.View;

/**
 * A click listener for {@link UserVerifyFragment} views.
 */
public final class UserVerifyClickListener implements View.OnClickListener {
    public final int kind;
    public final UserVerifyFragment fragment;

    public UserVerifyClickListener(final UserVerifyFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // Kinds 0 to 3 pick the first four handlers, and every other kind, such as 4 or 99, falls
        // through to the fifth.
        switch (kind) {
            case 0:
                UserVerifyFragment.onFirstViewClicked(fragment, v);
                break;
            case 1:
                UserVerifyFragment.onSecondViewClicked(fragment, v);
                break;
            case 2:
                UserVerifyFragment.onThirdViewClicked(fragment, v);
                break;
            case 3:
                UserVerifyFragment.onFourthViewClicked(fragment, v);
                break;
            default:
                UserVerifyFragment.onFifthViewClicked(fragment, v);
                break;
        }
    }
}
