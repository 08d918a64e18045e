/*
 * Generic two-object click listener for several list adapters, where the id decides the types of
 * target and argument and which handler receives them with the clicked view. The cases cover
 * loyalty retry, car type card, country pick, payment method content and stage type choice. By
 * default the click goes to a travel program.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.view.View;
import android.widget.Button;

import com.ralvirex.premiumapp3.databinding.CarTypePageBasicBinding;
import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent;
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent;
import com.ralvirex.premiumapp3.services.data.CountryEntry;

public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final Object argument;
    public final int id;
    public ViewClickListener(Object obj, Object obj2, int i) {
        this.id = i;
        this.target = obj;
        this.argument = obj2;
    }
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                LoyaltyCardTransactionsRecyclerAdapter.RetryViewHolder.onRetryButtonClick((LoyaltyCardTransactionsRecyclerAdapter) this.target, (Button) this.argument, view);
                return;
            case 1:
                // The order is flipped here: the binding is the target and the adapter is the
                // argument, unlike the adapter-first cases around it.
                CarTypePageAdapter.handleCardClick((CarTypePageBasicBinding) this.target, (CarTypePageAdapter) this.argument, view);
                return;
            case 2:
                CountryPickerAdapter.ViewHolder.onCountryClick((CountryPickerAdapter) this.target, (CountryEntry) this.argument, view);
                return;
            case 3:
                PaymentMethodListRecyclerAdapter.ViewHolder.handleContentClick((PaymentMethodListRecyclerAdapter) this.target, (GetPaymentMethodsContent) this.argument, view);
                return;
            case 4:
                StagesAdapterRecyclerView.onStageTypeClick((StagesAdapterRecyclerView) this.target, (BookingContent.StageType) this.argument, view);
                return;
            // The default case uses no static handler. It reads the adapter's listener and calls
            // it with the travel program content, discarding any result.
            default:
                ((TravelProgramsRecyclerAdapter) this.target).getListener().invoke((GetTravelProgramContent) this.argument);
                return;
        }
    }
}
