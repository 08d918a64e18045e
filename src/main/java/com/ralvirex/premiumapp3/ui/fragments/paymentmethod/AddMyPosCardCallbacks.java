/*
 * Routes a single-argument callback to AddMyPosCardFragment. Index 0 sends an Intent to
 * onIntentReceived, every other index sends a Boolean to onBooleanChanged, and the handler's
 * result is returned.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import android.content.Intent;

import kotlin.jvm.functions.Function1;

public final class AddMyPosCardCallbacks implements Function1 {
    public final int index;
    public final AddMyPosCardFragment fragment;

    public AddMyPosCardCallbacks(AddMyPosCardFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        // Only 0 is tested, so any index besides 0, negatives included, expects a Boolean value.
        switch (this.index) {
            case 0: {
                return AddMyPosCardFragment.onIntentReceived(this.fragment, (Intent)value);
            }
            default: {
                return AddMyPosCardFragment.onBooleanChanged(this.fragment, (Boolean)value);
            }
        }
    }
}
