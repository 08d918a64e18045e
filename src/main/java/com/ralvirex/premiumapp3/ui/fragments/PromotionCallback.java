/*
 * Adapts a PromotionFragment to one-argument Kotlin callbacks. An id fixed at construction picks
 * one of twelve static methods for every call, casting the argument to that method's parameter
 * type and returning the result.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PromotionCallback implements Function1 {
    public final int id;
    public final PromotionFragment fragment;

    public PromotionCallback(PromotionFragment promotionFragment, int i) {
        this.id = i;
        this.fragment = promotionFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                return PromotionFragment.setConfirmColour(this.fragment, (Integer) obj);
            case 1:
                return PromotionFragment.setConfirmEnabled(this.fragment, (Boolean) obj);
            case 2:
                // Takes CharSequence rather than String, so any text type such as an Editable or
                // SpannableString passes, while id 3 below needs an actual String.
                return PromotionFragment.onPromoCodeTextChanged(this.fragment, (CharSequence) obj);
            case 3:
                return PromotionFragment.setPromoCode(this.fragment, (String) obj);
            case 4:
                return PromotionFragment.setConfirmTextColour(this.fragment, (Integer) obj);
            case 5:
                return PromotionFragment.setContainerStrokeColour(this.fragment, (Integer) obj);
            case 6:
                return PromotionFragment.setCardColour(this.fragment, (Integer) obj);
            case 7:
                return PromotionFragment.setContainerColour(this.fragment, (Integer) obj);
            case 8:
                // Expects kotlin.Unit, so this callback carries no value beyond being invoked.
                return PromotionFragment.onHideKeyboard(this.fragment, (Unit) obj);
            case 9:
                return PromotionFragment.showClearButton(this.fragment, (Boolean) obj);
            case 10:
                return PromotionFragment.showRemoveButton(this.fragment, (Boolean) obj);
            default:
                // Reached by id 11 and by any id outside 0 to 10.
                return PromotionFragment.setTopPadding(this.fragment, (Integer) obj);
        }
    }
}
