/*
 * Routes a click in the credits list to one of ten static ViewHolder handlers. Nine handle a
 * single library field, such as name, author, licence, website or funding, and one handles a click
 * on the whole item. Each handler receives the same callback and Library, so the listener only
 * records which field was tapped. Ids 0 to 8 map to the fields, and anything else maps to the item
 * click.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.view.View;

import com.mikepenz.aboutlibraries.entity.Library;

import kotlin.jvm.functions.Function1;

public final class CreditsClickListener implements View.OnClickListener {
    /**
     * Shared callback passed unchanged to whichever handler runs; that handler decides how to use
     * it with the library.
     */
    public final Function1 callback;
    public final Library library;
    public final int id;
    public CreditsClickListener(Function1 function1, Library library, int i) {
        this.id = i;
        this.callback = function1;
        this.library = library;
    }
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                CreditsListRecyclerAdapter.ViewHolder.onNameClick(this.callback, this.library, view);
                return;
            case 1:
                CreditsListRecyclerAdapter.ViewHolder.onAuthorClick(this.callback, this.library, view);
                return;
            case 2:
                CreditsListRecyclerAdapter.ViewHolder.onDescriptionClick(this.callback, this.library, view);
                return;
            case 3:
                CreditsListRecyclerAdapter.ViewHolder.onVersionClick(this.callback, this.library, view);
                return;
            case 4:
                CreditsListRecyclerAdapter.ViewHolder.onLicenseClick(this.callback, this.library, view);
                return;
            case 5:
                CreditsListRecyclerAdapter.ViewHolder.onWebsiteClick(this.callback, this.library, view);
                return;
            case 6:
                CreditsListRecyclerAdapter.ViewHolder.onRepositoryClick(this.callback, this.library, view);
                return;
            case 7:
                CreditsListRecyclerAdapter.ViewHolder.onOrganisationClick(this.callback, this.library, view);
                return;
            case 8:
                CreditsListRecyclerAdapter.ViewHolder.onFundingClick(this.callback, this.library, view);
                return;
            // Reached by id 9 or by any value outside 0 to 8, so an unexpected id becomes a
            // whole-item click rather than an error.
            default:
                CreditsListRecyclerAdapter.ViewHolder.onItemClick(this.callback, this.library, view);
                return;
        }
    }
}
