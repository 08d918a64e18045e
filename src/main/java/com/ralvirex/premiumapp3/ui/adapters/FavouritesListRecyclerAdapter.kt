/*
 * Shows the user's saved favourite addresses in a list, optionally narrowed to those used by the
 * current booking. setFavourites copies and sorts the supplied list, adds Home and Work
 * placeholder rows when those are missing, and then rebuilds the whole list. Each row is drawn by
 * ViewHolder.bind. Taps go to the single listener, which gets the entry and a flag: true when the
 * action icon was tapped, false when the row itself was tapped.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FavouritesListItemBinding
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.mikepenz.iconics.utils.colorInt

class FavouritesListRecyclerAdapter(
    private val colour: Int,
    private val select: Boolean,
    private val listener: ((FavouriteAddress, Boolean) -> Unit)
) : RecyclerView.Adapter<FavouritesListRecyclerAdapter.ViewHolder>() {

    /**
     * Owned by the adapter and replaced only through setFavourites, so the caller's list is never
     * changed.
     */
    private val favourites = ArrayList<FavouriteAddress>()

    override fun getItemCount(): Int = favourites.size

    override fun getItemId(position: Int): Long {
        // Entries with a null favouriteId all get id 0.
        return favourites[position].favouriteId?.hashCode()?.toLong() ?: 0
    }

    fun setFavourites(newFavourites: List<FavouriteAddress>?) {
        // A null list leaves the current rows as they are and sends no change notification.
        newFavourites ?: return

        favourites.clear()
        favourites.addAll(newFavourites)

        // Saved entries are ordered Home, Work, then custom ones by name. The placeholders are
        // inserted after sorting, so Home then Work always come first.
        favourites.sortWith(compareBy<FavouriteAddress> { it.isCustom }.thenBy { it.category }.thenBy { it.name })

        // Home and Work placeholders are always listed first, even when not set
        if (favourites.none { it.isWork }) {
            // The index equals the number of Home entries, so Work goes straight after them. With
            // one saved Home and two custom entries, Work is placed at index 1.
            favourites.add(favourites.count { it.isHome }, FavouriteAddress(FavouriteAddress.Category.Work))
        }
        if (favourites.none { it.isHome }) {
            favourites.add(0, FavouriteAddress(FavouriteAddress.Category.Home))
        }

        // listOfNotNull drops missing booking ids, so an entry with a null favouriteId never
        // matches and is removed here.
        if (BookingController.hasBooking()) {
            favourites.retainAll { isBookingFavourite(it) }
        }

        // The list is rebuilt from scratch, so everything is invalidated rather than applying
        // per-item changes.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(favourites[position], select, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = FavouritesListItemBinding.inflate(inflater, parent, false)
        return ViewHolder(binding, colour)
    }

    class ViewHolder(
        private val binding: FavouritesListItemBinding,
        private val colour: Int
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            entry: FavouriteAddress,
            select: Boolean,
            listener: ((FavouriteAddress, Boolean) -> Unit)
        ) {

            binding.icon.icon?.colorInt = colour
            // The when covers Home, Work and Custom, which picks the row's icon from its category.
            binding.icon.icon?.icon = when (entry.category) {
                FavouriteAddress.Category.Home -> RalvirexIcons.Icon.aci_home
                FavouriteAddress.Category.Work -> RalvirexIcons.Icon.aci_work
                FavouriteAddress.Category.Custom -> RalvirexIcons.Icon.aci_favourite_outline
            }

            binding.name.text = entry.name

            // An empty entry always shows a plus action with an add-address prompt, even in select
            // mode.
            if (entry.isEmpty) {
                binding.action.visibility = View.VISIBLE
                binding.action.icon?.icon = RalvirexIcons.Icon.aci_plus
                binding.address.setText(R.string.favourite_add_address)
            } else {
                // In select mode, existing entries hide the edit action with INVISIBLE, so the row
                // keeps its layout space.
                binding.action.visibility = if (select) View.INVISIBLE else View.VISIBLE
                binding.action.icon?.icon = RalvirexIcons.Icon.aci_pencil
                binding.address.text = entry.addressText
            }

            binding.root.setOnClickListener {
                listener.invoke(entry, false)
            }

            binding.action.setOnClickListener {
                listener.invoke(entry, true)
            }
        }
    }

    companion object {
        /**
         * This matches an entry if its id equals the favouriteId of the pickup, either via, or the
         * destination held by BookingController.
         */
        private fun isBookingFavourite(it: FavouriteAddress): Boolean {
            return listOfNotNull(
                BookingController.pickup?.favouriteId,
                BookingController.via1?.favouriteId,
                BookingController.via2?.favouriteId,
                BookingController.destination?.favouriteId
            ).contains(it.favouriteId)
        }
    }
}
