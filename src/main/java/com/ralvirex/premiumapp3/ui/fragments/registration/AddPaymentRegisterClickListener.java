/*
 * Passes each click to one of four static handlers on AddPaymentRegisterFragment, chosen by the
 * index captured in the constructor. Several views can therefore share this one class, each
 * listener made with its own index, and the clicked view reaches the handler unchanged.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.view.View;

public final class AddPaymentRegisterClickListener implements View.OnClickListener {
    /**
     * Values 0, 1 and 2 pick the first three handlers. Every other value, including negatives,
     * runs onFourthViewClicked.
     */
    public final int index;
    public final AddPaymentRegisterFragment fragment;

    public AddPaymentRegisterClickListener(AddPaymentRegisterFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                AddPaymentRegisterFragment.onViewClicked(this.fragment, view);
                break;
            }
            case 1: {
                AddPaymentRegisterFragment.onSecondViewClicked(this.fragment, view);
                break;
            }
            case 2: {
                AddPaymentRegisterFragment.onThirdViewClicked(this.fragment, view);
                break;
            }
            default: {
                AddPaymentRegisterFragment.onFourthViewClicked(this.fragment, view);
                break;
            }
        }
    }
}
