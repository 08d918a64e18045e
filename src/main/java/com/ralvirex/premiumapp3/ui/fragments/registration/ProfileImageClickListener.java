/*
 * Routes clicks from several views of a ProfileImageFragment to one of three static handlers on
 * that fragment. The handler is chosen by the kind fixed at construction, so one listener class
 * can serve several views.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.view.View;

/**
 * A click listener for {@link ProfileImageFragment} views.
 */
public final class ProfileImageClickListener implements View.OnClickListener {
    public final int kind;
    public final ProfileImageFragment fragment;

    public ProfileImageClickListener(final ProfileImageFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // Kinds 0 and 1 pick the first and second handler. Any other value, negative ones
        // included, falls to the third.
        switch (kind) {
            case 0:
                ProfileImageFragment.onFirstViewClicked(fragment, v);
                break;
            case 1:
                ProfileImageFragment.onSecondViewClicked(fragment, v);
                break;
            default:
                ProfileImageFragment.onThirdViewClicked(fragment, v);
                break;
        }

    }
}
