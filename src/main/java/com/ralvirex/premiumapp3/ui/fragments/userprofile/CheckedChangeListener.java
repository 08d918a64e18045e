/*
 * Relays checked-state changes of a CompoundButton either to a UserProfileFragment handler or, for
 * any kind other than 0, to a static method on Chip. The target is held as a plain Object because
 * it is one of these two types, depending on kind.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

/**
 * A {@link CompoundButton.OnCheckedChangeListener} that forwards to a {@link UserProfileFragment} or a {@link Chip}.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckedChangeListener(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // The target's type must match kind: kind 0 with a non-fragment target, or any other kind
        // with a non-Chip target, throws ClassCastException.
        switch (kind) {
            case 0:
                UserProfileFragment.onCheckedChanged((UserProfileFragment) target, buttonView, isChecked);
                break;
            default:
                Chip.a((Chip) target, buttonView, isChecked);
                break;
        }
    }
}
