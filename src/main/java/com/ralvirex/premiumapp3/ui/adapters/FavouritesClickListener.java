/*
 * Click listener that calls a two-argument callback with the favourite address and a Boolean flag.
 * Id 0 passes false and every other id passes true, so a single callback can tell the two kinds of
 * click apart by the flag.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.view.View;

import com.ralvirex.premiumapp3.feeddata.FavouriteAddress;

import kotlin.jvm.functions.Function2;

public final class FavouritesClickListener implements View.OnClickListener {
    public final Function2 callback;
    public final FavouriteAddress address;
    public final int id;
    public FavouritesClickListener(Function2 function2, FavouriteAddress favouriteAddress, int i) {
        this.id = i;
        this.callback = function2;
        this.address = favouriteAddress;
    }
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                // Example: a listener built with id 0 calls callback(address, false), and the
                // callback's return value is discarded.
                this.callback.invoke(this.address, Boolean.FALSE);
                return;
            default:
                this.callback.invoke(this.address, Boolean.TRUE);
                return;
        }
    }
}
