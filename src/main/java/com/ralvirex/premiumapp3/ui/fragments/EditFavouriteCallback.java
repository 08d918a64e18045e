/*
 * Adapts an EditFavouriteFragment to one-argument Kotlin callbacks. An id fixed at construction
 * selects one of nine static methods, and each call casts its argument to that method's parameter
 * type and returns the method's result.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.ColorStateList;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EditFavouriteCallback implements Function1 {
    public final int id;
    public final EditFavouriteFragment fragment;

    public EditFavouriteCallback(EditFavouriteFragment editFavouriteFragment, int i) {
        this.id = i;
        this.fragment = editFavouriteFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                // The raw kotlin Pair is cast without checking its contents, so element types are
                // not verified at this point.
                return EditFavouriteFragment.setAddressLines(this.fragment, (Pair) obj);
            case 1:
                return EditFavouriteFragment.setEditTitle(this.fragment, (Integer) obj);
            case 2:
                return EditFavouriteFragment.setName(this.fragment, (String) obj);
            case 3:
                return EditFavouriteFragment.onDeleted(this.fragment, (Unit) obj);
            case 4:
                return EditFavouriteFragment.setSavedAddress(this.fragment, (String) obj);
            case 5:
                return EditFavouriteFragment.setError(this.fragment, (String) obj);
            case 6:
                return EditFavouriteFragment.setSaveColours(this.fragment, (ColorStateList) obj);
            case 7:
                return EditFavouriteFragment.setIcon(this.fragment, (Integer) obj);
            default:
                // Ids 0 to 7 have their own cases, and id 8 and every unlisted id reach
                // setSaveEnabled with a Boolean.
                return EditFavouriteFragment.setSaveEnabled(this.fragment, (Boolean) obj);
        }
    }
}
