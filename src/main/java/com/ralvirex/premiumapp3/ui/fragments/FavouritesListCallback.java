/*
 * Adapts a FavouritesListFragment to one-argument Kotlin callbacks. The id fixed at construction
 * chooses one of five static methods, and the method's result is returned to the caller.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.ColorStateList;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class FavouritesListCallback implements Function1 {
    public final int id;
    public final FavouritesListFragment fragment;

    public FavouritesListCallback(FavouritesListFragment favouritesListFragment, int i) {
        this.id = i;
        this.fragment = favouritesListFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                return FavouritesListFragment.setFavouritesTitle(this.fragment, (Integer) obj);
            case 1:
                // The raw List cast checks only that the argument is a List, and element types are
                // not checked at this point.
                return FavouritesListFragment.setFavourites(this.fragment, (List) obj);
            case 2:
                return FavouritesListFragment.showLoading(this.fragment, (Boolean) obj);
            case 3:
                return FavouritesListFragment.onIconColoursChanged(this.fragment, (ColorStateList) obj);
            default:
                return FavouritesListFragment.setTopPadding(this.fragment, (Integer) obj);
        }
    }
}
