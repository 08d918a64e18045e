/*
 * Observes values for a ValidationCodeFragment through the androidx Observer interface. Kind 0
 * passes each change to a Unit event handler, and every other kind treats the change as an Intent
 * for the intent handler. Unlike the Function1 callbacks, nothing is returned.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.content.Intent;

import androidx.lifecycle.Observer;

import kotlin.Unit;

/**
 * An observer for {@link ValidationCodeFragment}; the kind selects which handler receives the value.
 */
public final class ValidationCodeObserver implements Observer {
    public final int kind;
    public final ValidationCodeFragment fragment;

    public ValidationCodeObserver(final ValidationCodeFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final Object p) {
        switch (kind) {
            case 0:
                ValidationCodeFragment.onThirdEvent(fragment, (Unit) p);
                break;
            default:
                ValidationCodeFragment.onIntentReceived(fragment, (Intent) p);
                break;
        }
    }
}
