/*
 * Dispatches clicks from RateFragment views to seven static handlers on the stored fragment. The
 * handler is chosen by the kind fixed when the listener is built, so each view gets its own
 * instance rather than its own class.
 */
package com.ralvirex.premiumapp3.ui.fragments.tipandrate;

import android.view.View;

/**
 * A click listener for {@link RateFragment} views.
 */
public final class RateClickListener implements View.OnClickListener {
    public final int kind;
    public final RateFragment fragment;

    public RateClickListener(final RateFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // Kinds 0 to 5 map one-to-one onto the first six handlers, and any other value, such as 6
        // or 10, goes to the seventh. The clicked view is passed through unchanged.
        switch (kind) {
            case 0:
                RateFragment.onFirstViewClicked(fragment, v);
                break;
            case 1:
                RateFragment.onSecondViewClicked(fragment, v);
                break;
            case 2:
                RateFragment.onThirdViewClicked(fragment, v);
                break;
            case 3:
                RateFragment.onFourthViewClicked(fragment, v);
                break;
            case 4:
                RateFragment.onFifthViewClicked(fragment, v);
                break;
            case 5:
                RateFragment.onSixthViewClicked(fragment, v);
                break;
            default:
                RateFragment.onSeventhViewClicked(fragment, v);
                break;
        }
    }
}
