/*
 * Click listener for the info buttons of loyalty transaction headers. Id 0 routes to the success
 * header's handler and any other id to the threshold header's handler, and both receive the shared
 * adapter and the clicked view.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.view.View;

public final class LoyaltyHeaderClickListener implements View.OnClickListener {
    public final LoyaltyCardTransactionsRecyclerAdapter adapter;
    public final int id;
    public LoyaltyHeaderClickListener(LoyaltyCardTransactionsRecyclerAdapter loyaltyCardTransactionsRecyclerAdapter, int i) {
        this.id = i;
        this.adapter = loyaltyCardTransactionsRecyclerAdapter;
    }
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                LoyaltyCardTransactionsRecyclerAdapter.SuccessHeaderViewHolder.onShowInfoClick(this.adapter, view);
                return;
            // Only id 0 is special; any other value, not just 1, reaches the threshold header's
            // handler.
            default:
                LoyaltyCardTransactionsRecyclerAdapter.ThresholdHeaderViewHolder.onShowInfoClick(this.adapter, view);
                return;
        }
    }
}
