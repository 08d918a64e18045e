/*
 * Routes clicks from UserProfileFragment views to eight static handlers on the stored fragment.
 * The handler is chosen by the kind fixed at construction, so one listener class serves several
 * clickable views.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile;

import android.view.View;

/**
 * A click listener for {@link UserProfileFragment} views.
 */
public final class UserProfileClickListener implements View.OnClickListener {
    public final int kind;
    public final UserProfileFragment fragment;

    public UserProfileClickListener(final UserProfileFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // Kinds 0 through 6 select the first seven handlers by position, and any other kind, for
        // example 7 or -3, selects the eighth. Each handler receives the fragment and the clicked
        // view.
        switch (kind) {
            case 0:
                UserProfileFragment.onFirstViewClicked(fragment, v);
                break;
            case 1:
                UserProfileFragment.onSecondViewClicked(fragment, v);
                break;
            case 2:
                UserProfileFragment.onThirdViewClicked(fragment, v);
                break;
            case 3:
                UserProfileFragment.onFourthViewClicked(fragment, v);
                break;
            case 4:
                UserProfileFragment.onFifthViewClicked(fragment, v);
                break;
            case 5:
                UserProfileFragment.onSixthViewClicked(fragment, v);
                break;
            case 6:
                UserProfileFragment.onSeventhViewClicked(fragment, v);
                break;
            default:
                UserProfileFragment.onEighthViewClicked(fragment, v);
                break;
        }
    }
}
