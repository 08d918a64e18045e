/*
 * Adapts two static CreditsListFragment methods to Kotlin's Function1. The fragment is captured at
 * construction and passed as the first argument, and the id decides which method gets the value.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import kotlin.jvm.functions.Function1;

public final class CreditsListFunctionRouter implements Function1 {
    public final int id;
    public final CreditsListFragment fragment;

    public CreditsListFunctionRouter(CreditsListFragment creditsListFragment, int i) {
        this.id = i;
        this.fragment = creditsListFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        CreditsListFragment creditsListFragment = this.fragment;
        // Id 0 expects an Integer; any other id expects a String, and a value of the wrong type
        // throws ClassCastException.
        switch (id) {
            case 0:
                return CreditsListFragment.updateToolbarColour(creditsListFragment, (Integer) obj);
            default:
                return CreditsListFragment.updateTitle(creditsListFragment, (String) obj);
        }
    }
}
