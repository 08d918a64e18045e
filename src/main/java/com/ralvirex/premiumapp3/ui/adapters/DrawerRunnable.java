/*
 * Runnable that performs a deferred action chosen by id. Ids 0 to 3 open a drawer destination
 * (booking list, add card, favourites, rewards) through the drawer adapter's view holder. Any
 * other id triggers a load-more call on a pagination scroll listener.
 */
package com.ralvirex.premiumapp3.ui.adapters;

public final class DrawerRunnable implements Runnable {
    public final int id;
    public final Object target;
    public DrawerRunnable(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }
    @Override // java.lang.Runnable
    public final void run() {
        switch (this.id) {
            case 0:
                DrawerRecyclerAdapter.ViewHolder.openBookingList((DrawerRecyclerAdapter) this.target);
                break;
            case 1:
                DrawerRecyclerAdapter.ViewHolder.openAddCard((DrawerRecyclerAdapter) this.target);
                break;
            case 2:
                DrawerRecyclerAdapter.ViewHolder.openFavourites((DrawerRecyclerAdapter) this.target);
                break;
            case 3:
                DrawerRecyclerAdapter.ViewHolder.openRewards((DrawerRecyclerAdapter) this.target);
                break;
            // In this branch the target must be a PaginationScrollListener, not a
            // DrawerRecyclerAdapter.
            default:
                PaginationScrollListener.postLoadMore((PaginationScrollListener) this.target);
                break;
        }
    }
}
