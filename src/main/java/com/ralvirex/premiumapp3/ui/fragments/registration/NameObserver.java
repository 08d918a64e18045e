/*
 * Receives androidx lifecycle Observer updates for NameFragment. Index 0 sends each String to
 * onStringObserved, and any other index sends it to onSecondStringObserved. Nothing is returned
 * because onChanged is void.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import androidx.lifecycle.Observer;

public final class NameObserver implements Observer {
    public final int index;
    public final NameFragment fragment;

    public NameObserver(NameFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        // Both branches cast to String, so only the index decides which handler sees a given
        // value.
        switch (this.index) {
            case 0: {
                NameFragment.onStringObserved(this.fragment, (String)value);
                break;
            }
            default: {
                NameFragment.onSecondStringObserved(this.fragment, (String)value);
                break;
            }
        }
    }
}
