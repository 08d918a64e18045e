/*
 * Serves as one click listener class for ten PayAtEndFragment buttons. Each instance keeps the
 * fragment and an id, and onClick passes the fragment and the clicked view to the static handler
 * that the id selects. Giving each button its own instance with a distinct id is what tells the
 * buttons apart.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class PayAtEndClickRouter implements View.OnClickListener {
    public final int id;
    public final PayAtEndFragment fragment;

    public PayAtEndClickRouter(PayAtEndFragment payAtEndFragment, int i) {
        this.id = i;
        this.fragment = payAtEndFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PayAtEndFragment payAtEndFragment = this.fragment;
        // Ids 0 to 8 map to distinct handlers. Id 9 and any out-of-range value, including
        // negatives, run onDoneClicked, so a wrong id raises no error and triggers that handler
        // instead.
        switch (id) {
            case 0:
                PayAtEndFragment.onPayClicked(payAtEndFragment, view);
                return;
            case 1:
                PayAtEndFragment.onCloseClicked(payAtEndFragment, view);
                return;
            case 2:
                PayAtEndFragment.onPaymentMethodClicked(payAtEndFragment, view);
                return;
            case 3:
                PayAtEndFragment.onNoTipClicked(payAtEndFragment, view);
                return;
            case 4:
                PayAtEndFragment.onCustomTipClicked(payAtEndFragment, view);
                return;
            case 5:
                PayAtEndFragment.onTermsClicked(payAtEndFragment, view);
                return;
            case 6:
                PayAtEndFragment.onHelpClicked(payAtEndFragment, view);
                return;
            case 7:
                PayAtEndFragment.onRetryClicked(payAtEndFragment, view);
                return;
            case 8:
                PayAtEndFragment.onReceiptClicked(payAtEndFragment, view);
                return;
            default:
                PayAtEndFragment.onDoneClicked(payAtEndFragment, view);
                return;
        }
    }
}
