/*
 * Lets one listener class handle clicks on several ValidationCodeFragment views. The kind fixed at
 * construction sends each click, with its view, to the first, second or third static handler on
 * the stored fragment.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.view.View;

/**
 * A click listener for {@link ValidationCodeFragment} views.
 */
public final class ValidationCodeClickListener implements View.OnClickListener {
    public final int kind;
    public final ValidationCodeFragment fragment;

    public ValidationCodeClickListener(final ValidationCodeFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // Any kind other than 0 or 1, such as 2 or 7, lands on the third handler.
        switch (kind) {
            case 0:
                ValidationCodeFragment.onFirstViewClicked(fragment, v);
                break;
            case 1:
                ValidationCodeFragment.onSecondViewClicked(fragment, v);
                break;
            default:
                ValidationCodeFragment.onThirdViewClicked(fragment, v);
                break;
        }
    }
}
