package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

/**
 * Click listener shared by two PromoChoiceFragment handlers. Id 0 goes to onPromoClicked, and any
 * other id goes to onRewardsClicked without being checked.
 */
public final class PromoChoiceClickListener implements View.OnClickListener {
    public final int id;
    public final PromoChoiceFragment fragment;

    public PromoChoiceClickListener(PromoChoiceFragment promoChoiceFragment, int i) {
        this.id = i;
        this.fragment = promoChoiceFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                PromoChoiceFragment.onPromoClicked(this.fragment, view);
                return;
            default:
                PromoChoiceFragment.onRewardsClicked(this.fragment, view);
                return;
        }
    }
}
