/*
 * Routes single-argument callbacks to ProfileImageFragment. Indexes 0 and 1 send an Integer to two
 * different handlers, any other index sends a Bitmap to onBitmapChanged, and the handler's result
 * is returned.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function1;

public final class ProfileImageCallbacks implements Function1 {
    public final int index;
    public final ProfileImageFragment fragment;

    public ProfileImageCallbacks(ProfileImageFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        // Both Integer branches accept the same type, so the index alone decides which of them
        // handles a given Integer.
        switch (this.index) {
            case 0: {
                return ProfileImageFragment.onIntegerChanged(this.fragment, (Integer)value);
            }
            case 1: {
                return ProfileImageFragment.onSecondIntegerChanged(this.fragment, (Integer)value);
            }
            default: {
                return ProfileImageFragment.onBitmapChanged(this.fragment, (Bitmap)value);
            }
        }
    }
}
