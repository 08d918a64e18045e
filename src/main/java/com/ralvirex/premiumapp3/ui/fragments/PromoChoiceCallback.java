/*
 * Adapts a PromoChoiceFragment to one-argument Kotlin callbacks. The id fixed at construction
 * selects one of five static methods, and that method's result is returned.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.graphics.drawable.GradientDrawable;

import kotlin.jvm.functions.Function1;

public final class PromoChoiceCallback implements Function1 {
    public final int id;
    public final PromoChoiceFragment fragment;

    public PromoChoiceCallback(PromoChoiceFragment promoChoiceFragment, int i) {
        this.id = i;
        this.fragment = promoChoiceFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Four of the five targets take an Integer and id 3 takes a GradientDrawable, so a wrong
        // id with an Integer argument does not fail the cast. Id 4 and any unlisted id reach
        // setPromoButtonColour.
        switch (this.id) {
            case 0:
                return PromoChoiceFragment.setTopPadding(this.fragment, (Integer) obj);
            case 1:
                return PromoChoiceFragment.setRewardsTextColour(this.fragment, (Integer) obj);
            case 2:
                return PromoChoiceFragment.setPromoTextColour(this.fragment, (Integer) obj);
            case 3:
                return PromoChoiceFragment.setRewardsBackground(this.fragment, (GradientDrawable) obj);
            default:
                return PromoChoiceFragment.setPromoButtonColour(this.fragment, (Integer) obj);
        }
    }
}
