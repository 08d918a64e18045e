/*
 * Click listener shared by two adapters. Id 0 toggles selection on a payment method row through
 * its binding, and any other id handles the add-stage click of the stages list.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.view.View;

import com.ralvirex.premiumapp3.databinding.PaymentMethodListItemBinding;

public final class PaymentMethodClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;
    public PaymentMethodClickListener(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                PaymentMethodListRecyclerAdapter.ViewHolder.handleSelectToggle((PaymentMethodListItemBinding) this.target, view);
                return;
            // The target must be the StagesAdapterRecyclerView here, while id 0 expects a
            // PaymentMethodListItemBinding.
            default:
                StagesAdapterRecyclerView.onAddStageClick((StagesAdapterRecyclerView) this.target, view);
                return;
        }
    }
}
