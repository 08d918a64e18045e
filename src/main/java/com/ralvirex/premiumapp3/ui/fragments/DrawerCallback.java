/*
 * Turns a DrawerFragment into several one-argument Kotlin callbacks. The id given at construction
 * picks which of seven static methods each call reaches, and that method's return value is handed
 * back.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.graphics.Bitmap;
import android.text.SpannableString;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import kotlin.jvm.functions.Function1;

public final class DrawerCallback implements Function1 {
    public final int id;
    public final DrawerFragment fragment;

    public DrawerCallback(DrawerFragment drawerFragment, int i) {
        this.id = i;
        this.fragment = drawerFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Ids 0 to 5 match cases directly, and any other id reaches setDrawerBackground. For
        // example, id 6 or 10 with a non-Bitmap argument throws ClassCastException.
        switch (this.id) {
            case 0:
                return DrawerFragment.onLoggedInChanged(this.fragment, (Boolean) obj);
            case 1:
                return DrawerFragment.setHeaderColour(this.fragment, (Integer) obj);
            case 2:
                return DrawerFragment.setFullName(this.fragment, (String) obj);
            case 3:
                return DrawerFragment.showMinimumRequirements(this.fragment, (Boolean) obj);
            case 4:
                return DrawerFragment.setAppVersion(this.fragment, (SpannableString) obj);
            case 5:
                return DrawerFragment.setProfileImage(this.fragment, (RoundedBitmapDrawable) obj);
            default:
                return DrawerFragment.setDrawerBackground(this.fragment, (Bitmap) obj);
        }
    }
}
