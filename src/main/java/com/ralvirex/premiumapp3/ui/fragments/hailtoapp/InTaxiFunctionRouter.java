/*
 * Adapts three static InTaxiFragment methods to Function1. The fragment is fixed at construction,
 * and the id chooses which method receives each value.
 */
package com.ralvirex.premiumapp3.ui.fragments.hailtoapp;

import kotlin.jvm.functions.Function1;

public final class InTaxiFunctionRouter implements Function1 {
    public final int id;
    public final InTaxiFragment fragment;

    public InTaxiFunctionRouter(InTaxiFragment inTaxiFragment, int i) {
        this.id = i;
        this.fragment = inTaxiFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        InTaxiFragment inTaxiFragment = this.fragment;
        // Id 0 takes an Integer; 1 and the default both take a Boolean. Mixing up those two ids
        // passes the cast without error but reaches the wrong handler.
        switch (id) {
            case 0:
                return InTaxiFragment.updateColour(inTaxiFragment, (Integer) obj);
            case 1:
                return InTaxiFragment.updateLoading(inTaxiFragment, (Boolean) obj);
            default:
                return InTaxiFragment.updateButtonEnabled(inTaxiFragment, (Boolean) obj);
        }
    }
}
