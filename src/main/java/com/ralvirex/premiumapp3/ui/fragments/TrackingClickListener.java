/*
 * Acts as the click listener for TrackingFragment views, sending each click and the clicked view
 * to one of fourteen static fragment handlers. The handler is picked by the final index given at
 * construction, so each distinct action needs an instance built with its own index.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class TrackingClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final TrackingFragment fragment;

    public TrackingClickListener(TrackingFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Indices 0 to 12 each map to one handler; 13 and any value outside 0 to 12, for example
        // -1 or 20, reach the map handler.
        switch (caseIndex) {
            case 0:
                TrackingFragment.onRefreshClick(fragment, view);
                break;
            case 1:
                TrackingFragment.onDirectionsClick(fragment, view);
                break;
            case 2:
                TrackingFragment.onSupportClick(fragment, view);
                break;
            case 3:
                TrackingFragment.onChatClick(fragment, view);
                break;
            case 4:
                TrackingFragment.onNavigateClick(fragment, view);
                break;
            case 5:
                TrackingFragment.onShareClick(fragment, view);
                break;
            case 6:
                TrackingFragment.onCompleteClick(fragment, view);
                break;
            case 7:
                TrackingFragment.onPaymentClick(fragment, view);
                break;
            case 8:
                TrackingFragment.onRatingClick(fragment, view);
                break;
            case 9:
                TrackingFragment.onInfoClick(fragment, view);
                break;
            case 10:
                TrackingFragment.onFooterClick(fragment, view);
                break;
            case 11:
                // Cancel sits at index 11 here, while BookingClickListener uses 3 for its cancel
                // handler, so index numbers are not shared between the two listeners.
                TrackingFragment.onCancelClick(fragment, view);
                break;
            case 12:
                TrackingFragment.onHelpClick(fragment, view);
                break;
            default:
                TrackingFragment.onMapClick(fragment, view);
                break;
        }
    }
}
