/*
 * Acts as the click listener for several BookingFragment views, turning a click into a call on one
 * of nine static BookingFragment handlers. The index given at construction is final, so one
 * instance always calls the same handler with the fragment and the clicked view.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class BookingClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final BookingFragment fragment;

    public BookingClickListener(BookingFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Indices 0 to 7 each map to their own handler; 8 and any value outside 0 to 7, for
        // example -1 or 12, fall to the info handler.
        switch (caseIndex) {
            case 0:
                BookingFragment.onBackClick(fragment, view);
                break;
            case 1:
                BookingFragment.onConfirmClick(fragment, view);
                break;
            case 2:
                BookingFragment.onCallClick(fragment, view);
                break;
            case 3:
                BookingFragment.onCancelClick(fragment, view);
                break;
            case 4:
                BookingFragment.onShareClick(fragment, view);
                break;
            case 5:
                BookingFragment.onHelpClick(fragment, view);
                break;
            case 6:
                BookingFragment.onEditClick(fragment, view);
                break;
            case 7:
                BookingFragment.onMapClick(fragment, view);
                break;
            default:
                BookingFragment.onInfoClick(fragment, view);
                break;
        }
    }
}
