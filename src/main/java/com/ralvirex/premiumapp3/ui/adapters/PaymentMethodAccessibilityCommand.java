/*
 * Accessibility action for a payment method row, carrying the adapter, the row's payment content
 * and its view binding so the action can run without a touch. Id 0 performs the set-default action
 * and any other id performs the remove action. Each returns the handler's boolean, which tells the
 * accessibility framework whether the action was handled.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.ralvirex.premiumapp3.databinding.PaymentMethodListItemBinding;
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent;

public final class PaymentMethodAccessibilityCommand implements AccessibilityViewCommand {
    public final PaymentMethodListRecyclerAdapter adapter;
    public final GetPaymentMethodsContent content;
    public final PaymentMethodListItemBinding binding;
    public final int id;
    public PaymentMethodAccessibilityCommand(PaymentMethodListRecyclerAdapter paymentMethodListRecyclerAdapter, GetPaymentMethodsContent getPaymentMethodsContent, PaymentMethodListItemBinding paymentMethodListItemBinding, int i) {
        this.id = i;
        this.adapter = paymentMethodListRecyclerAdapter;
        this.content = getPaymentMethodsContent;
        this.binding = paymentMethodListItemBinding;
    }
    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        switch (this.id) {
            case 0:
                // The command arguments pass through unchanged, and the handler decides what, if
                // anything, it reads from them.
                return PaymentMethodListRecyclerAdapter.ViewHolder.handleAccessibilitySetDefault(this.adapter, this.content, this.binding, view, commandArguments);
            default:
                return PaymentMethodListRecyclerAdapter.ViewHolder.handleAccessibilityRemove(this.adapter, this.content, this.binding, view, commandArguments);
        }
    }
}
