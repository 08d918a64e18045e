/*
 * Wraps DeleteAccountFragment's colour and event callbacks in a Kotlin one-argument function,
 * choosing between them by the id given to the constructor.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DeleteAccountFragmentFunction implements Function1 {
    // Selects which fragment callback this instance forwards to.
    public final int id;
    public final DeleteAccountFragment fragment;

    public DeleteAccountFragmentFunction(DeleteAccountFragment deleteAccountFragment, int i) {
        this.id = i;
        this.fragment = deleteAccountFragment;
    }

    @Override
    public final Object invoke(Object value) {
        // Only id 0 reaches the colour callback; every other id, negatives included, goes to the
        // event callback, whose argument must be a Unit or null or the cast throws
        // ClassCastException.
        switch (this.id) {
            case 0:
                return DeleteAccountFragment.onColourChanged(this.fragment, (Integer) value);
            default:
                return DeleteAccountFragment.onEvent(this.fragment, (Unit) value);
        }
    }
}
