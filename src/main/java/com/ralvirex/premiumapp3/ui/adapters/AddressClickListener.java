/*
 * Handles clicks on address rows by passing the row's AppAddress, the clicked view and two context
 * objects to one of four static handlers. Ids 0 to 2 reach the search adapter's view holder for
 * add favourite, edit favourite and plain address tap, each given the holder and its adapter. Any
 * other id goes to the current location fragment together with a list item binding.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.view.View;

import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding;
import com.ralvirex.premiumapp3.feeddata.AppAddress;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;

public final class AddressClickListener implements View.OnClickListener {
    public final Object target;
    public final Object argument;
    public final AppAddress address;
    public final int id;
    public AddressClickListener(AppAddress appAddress, AddressSearchAdapter.AddressViewHolder addressViewHolder, AddressSearchAdapter addressSearchAdapter) {
        // This three-argument constructor can only build the plain address tap (id 2), with holder
        // and adapter types checked by the compiler.
        this.id = 2;
        this.address = appAddress;
        this.target = addressViewHolder;
        this.argument = addressSearchAdapter;
    }
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                AddressSearchAdapter.AddressViewHolder.onAddFavouriteClick((AddressSearchAdapter.AddressViewHolder) this.target, (AddressSearchAdapter) this.argument, this.address, view);
                return;
            case 1:
                AddressSearchAdapter.AddressViewHolder.onEditFavouriteClick((AddressSearchAdapter.AddressViewHolder) this.target, (AddressSearchAdapter) this.argument, this.address, view);
                return;
            case 2:
                AddressSearchAdapter.AddressViewHolder.onAddressClick((AddressSearchAdapter.AddressViewHolder) this.target, (AddressSearchAdapter) this.argument, this.address, view);
                return;
            default:
                CurrentLocationFragment.onAddressItemClick((CurrentLocationFragment) this.target, (AddressSearchListItemBinding) this.argument, this.address, view);
                return;
        }
    }
    /**
     * General constructor: the caller must pair the id with matching target and argument types,
     * since onClick casts them according to the case.
     */
    public AddressClickListener(Object obj, Object obj2, AppAddress appAddress, int i) {
        this.id = i;
        this.target = obj;
        this.argument = obj2;
        this.address = appAddress;
    }
}
