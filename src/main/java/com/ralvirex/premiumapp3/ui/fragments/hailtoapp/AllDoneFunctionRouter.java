/*
 * Adapts two static AllDoneFragment methods to Function1, binding the fragment at construction.
 * invoke passes the fragment and the cast value to the chosen method and returns its result.
 */
package com.ralvirex.premiumapp3.ui.fragments.hailtoapp;

import kotlin.jvm.functions.Function1;

public final class AllDoneFunctionRouter implements Function1 {
    public final int id;
    public final AllDoneFragment fragment;

    public AllDoneFunctionRouter(AllDoneFragment allDoneFragment, int i) {
        this.id = i;
        this.fragment = allDoneFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        AllDoneFragment allDoneFragment = this.fragment;
        // Id 0 expects an Integer; any other id expects a Boolean for updateLoading.
        switch (id) {
            case 0:
                return AllDoneFragment.updateColour(allDoneFragment, (Integer) obj);
            default:
                return AllDoneFragment.updateLoading(allDoneFragment, (Boolean) obj);
        }
    }
}
