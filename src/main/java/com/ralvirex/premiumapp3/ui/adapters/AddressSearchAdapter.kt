/*
 * Drives a RecyclerView of address rows for a search screen. Autocomplete and custom results are
 * stored in addressLists, and the public update methods end by calling addressManagerUpdated. That
 * method asks AddressController for the combined row list, using the searching flag and the
 * favourites options, and redraws only when the list has changed. A row holding an AppAddress gets
 * an icon, text and trailing button that depend on its kind; any other object is drawn as a
 * shortcut to the favourites list. Clicks go to the ClickListener, and content-hash ids decide
 * which rows play a one-time entry animation.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.datatype.AddressLists
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.size
import java.util.Objects
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.mp.KoinPlatformTools

/**
 * addFavourites and showFavourites are passed unchanged to getAddressList on every refresh, while
 * allowFavouriteEdit only decides whether filled favourites show a pencil button.
 */
class AddressSearchAdapter(private val addFavourites: Boolean,
                           private val showFavourites: Boolean,
                           private val allowFavouriteEdit: Boolean,
                           private val listener: ClickListener) : RecyclerView.Adapter<AddressSearchAdapter.AddressViewHolder>(),
    KoinComponent {

    /**
     * Resolved from the address scope on first use, which is the first refresh.
     */
    private val addressController: AddressController by lazy {
        Bootstrap.get<AddressController>(Bootstrap.ADDRESS_SCOPE)
    }
    /**
     * Koin injection, used only for the secondary colour applied to row icons.
     */
    private val settingsController: SettingsController by inject()

    /**
     * Holds the autocomplete and custom results; its searchAddressList is what getAddressList
     * combines with favourites.
     */
    private val addressLists = AddressLists()

    /**
     * Passed to getAddressList to choose which rows make up the list; setSearching changes it only
     * on a real change, startLoading always forces it to false.
     */
    private var isSearching = false

    // Ids of items that have already played their entry animation
    private val animatedSet = HashSet<Long>()

    /**
     * Rows as currently shown, each either an AppAddress or some other object drawn as the
     * favourites shortcut.
     */
    private var mergedList: List<Any> = listOf()

    init {
        // Ids come from getItemId(position), which hashes the row content, so equal rows get equal
        // ids.
        setHasStableIds(true)
    }

    private fun animate(holder: AddressViewHolder, position: Int) {
        val id = getItemId(position)
        // An id is added once and only removed by cleanAnimatedList, so a row animates only the
        // first time it is bound after appearing in the list.
        if (!animatedSet.contains(id)) {
            animatedSet.add(id)
            val slide_animation = AnimationUtils.loadAnimation(
                ApplicationInstance.context, R.anim.item_animation_fall_down
            )
            holder.itemView.startAnimation(slide_animation)
        }
    }

    private fun cleanAnimatedList() {
        // Collects ids whose row is no longer in mergedList, so a row that disappears and later
        // returns plays its animation again.
        val list = animatedSet.filter { id ->
            mergedList.find { item ->
                getItemId(item).toLong() == id
            } == null
        }
        animatedSet.removeAll(list.toSet())
    }

    fun addressManagerUpdated() {
        // getAddressList is awaited inside the coroutine, so mergedList and the notify both change
        // on the main thread after the result arrives.
        MainScope().launch {
            val list = addressController.getAddressList(isSearching, showFavourites, addFavourites, addressLists.searchAddressList)
            // Uses list equality, so a refresh that yields equal content skips both the cleanup
            // and the full redraw.
            if (mergedList != list) {
                mergedList = list
                // Must run after mergedList is replaced, since it keeps only ids found in the new
                // list.
                cleanAnimatedList()
                notifyDataSetChanged()
            }
        }
    }

    fun clearSearchResults() {
        addressLists.clearSearchResults()
        addressManagerUpdated()
    }

    override fun getItemCount(): Int {
        return mergedList.size
    }

    override fun getItemId(position: Int): Long {
        // Converts the Int content hash to Long, so ids are stable across refreshes as long as the
        // row's content is unchanged.
        return getItemId(mergedList[position]).toLong()
    }

    fun setAutocompleteAddressList(addressesToAdd: List<AutocompleteAddress>?) {
        // The list must not be null; the !! throws NullPointerException before anything is stored
        // or refreshed.
        addressLists.setAutocompleteAddressList(addressesToAdd!!)
        addressManagerUpdated()
    }

    fun setCustomAddressList(addressesToAdd: List<PopularAddress>?) {
        addressLists.setCustomAddressList(addressesToAdd!!)
        addressManagerUpdated()
    }

    fun setSearching(isSearching: Boolean) {
        // Refreshes only on a real change, so repeated calls with the same value cost nothing.
        if (this.isSearching != isSearching) {
            this.isSearching = isSearching
            addressManagerUpdated()
        }
    }

    fun startLoading() {
        // Unlike setSearching, this always refreshes, even when isSearching was already false.
        isSearching = false
        addressManagerUpdated()
    }

    // Stable id derived from the item's content hash
    private fun getItemId(item: Any?): Int {
        // Objects.hash of a single value equals 31 plus its hashCode, or 31 for null; for example
        // an item whose hashCode is 5 gets id 36.
        return Objects.hash(item)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.bindAddress(mergedList[position])
        // Runs after binding so the animation plays on the filled row.
        animate(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val binding: AddressSearchListItemBinding = AddressSearchListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AddressViewHolder(binding)
    }

    override fun onViewDetachedFromWindow(holder: AddressViewHolder) {
        // Stops any unfinished entry animation so a recycled view does not carry it into its next
        // position.
        holder.clearAnimation()
    }

    /**
     * Has no fields and no equals override, so only the very same instance compares equal and
     * hashes the same.
     */
    class GoToFavourites

    interface ClickListener {
        fun sendLookUp(autocompleteAddress: AutocompleteAddress)
        fun onAddAddress(entry: AppAddress)
        fun onAddFavourite(favouriteCategory: FavouriteAddress.Category?)
        /**
         * Default no-op, so listeners that never enable favourite editing need not implement it.
         */
        fun onEditFavourite(favouriteAddress: AppAddress) = Unit
        fun onShowFavouritesList()
    }

    inner class AddressViewHolder(private val binding: AddressSearchListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindAddress(entry: Any?) {

            // Views are recycled, so every bind first hides the loader placeholders and shows the
            // real icon and text again.
            binding.apply {
                iconCard.visibility = View.VISIBLE
                addressTextView.visibility = View.VISIBLE
                iconCardLoader.visibility = View.GONE
                addressTextViewLoader.visibility = View.GONE
                subAddressTextViewLoader.visibility = View.GONE
            }

            if (entry is AppAddress) {
                // Resets the trailing button, since a recycled view may still hold a plus or
                // pencil handler from an earlier favourite row.
                binding.favIcon.visibility = View.GONE
                binding.favIcon.setOnClickListener(null)
                binding.favIcon.isClickable = false

                val appAddress: AppAddress = entry
                // Icon precedence is airport, then favourite by category, then recent, then a
                // generic place icon.
                if (appAddress.isAirport) {
                    binding.icon.icon?.icon = RalvirexIcons.Icon.aci_plane
                    binding.icon.icon?.size = IconicsSize.dp(26f)

                } else if (appAddress.isFavourite) {
                    // A favourite row must carry a category; a null category throws here.
                    when (appAddress.favouriteCategory!!) {
                        FavouriteAddress.Category.Home -> {
                            binding.icon.icon?.icon = RalvirexIcons.Icon.aci_home
                            binding.icon.icon?.size = IconicsSize.dp(22f)
                        }
                        FavouriteAddress.Category.Work -> {
                            binding.icon.icon?.icon = RalvirexIcons.Icon.aci_work
                            binding.icon.icon?.size = IconicsSize.dp(22f)
                        }
                        FavouriteAddress.Category.Custom -> {
                            binding.icon.icon?.icon = RalvirexIcons.Icon.aci_favourite_outline
                            binding.icon.icon?.size = IconicsSize.dp(26f)
                        }
                    }
                } else if (appAddress.isRecent) {
                    binding.icon.icon?.icon = RalvirexIcons.Icon.aci_recents
                    binding.icon.icon?.size = IconicsSize.dp(26f)
                } else {
                    binding.icon.icon?.icon = RalvirexIcons.Icon.aci_poi
                    binding.icon.icon?.size = IconicsSize.dp(26f)
                }

                binding.icon.icon?.colorInt = settingsController.secondaryColour

                if (appAddress.isFavourite) {
                    binding.addressTextView.text = appAddress.favouriteName
                    // An empty favourite shows a prompt and a plus button; tapping the button or
                    // the row both open onAddFavourite with its category.
                    if (appAddress.isEmptyFavourite) {
                        binding.subAddressTextView.setText(R.string.favourite_add_address)
                        binding.favIcon.icon?.icon = RalvirexIcons.Icon.aci_plus
                        binding.favIcon.visibility = View.VISIBLE
                        binding.favIcon.setOnClickListener { view ->
                            onAddFavouriteClick(this, this@AddressSearchAdapter, entry, view)
                        }

                    } else {
                        binding.subAddressTextView.text = appAddress.displayFullAddress
                        if (allowFavouriteEdit) {
                            binding.favIcon.icon?.icon = RalvirexIcons.Icon.aci_pencil
                            binding.favIcon.visibility = View.VISIBLE
                            binding.favIcon.setOnClickListener { view ->
                                onEditFavouriteClick(this, this@AddressSearchAdapter, entry, view)
                            }
                        } else {
                            // INVISIBLE rather than GONE, so the button's space is kept and the
                            // text of edit-disabled favourites lines up with other rows.
                            binding.favIcon.visibility = View.INVISIBLE
                        }
                    }
                } else {
                    binding.addressTextView.text = appAddress.displayFirstLine
                    binding.subAddressTextView.text = appAddress.displaySecondLine
                }
                // Hides the second line when it ended up empty, for example when displaySecondLine
                // was blank.
                binding.subAddressTextView.visibility = if (binding.subAddressTextView.length() > 0) View.VISIBLE else View.GONE

                binding.addressItemView.setOnClickListener { view ->
                    onAddressClick(this, this@AddressSearchAdapter, entry, view)
                }
            } else {
                // Any row that is not an AppAddress is drawn as the favourites shortcut, with the
                // row and the arrow both opening the favourites list.
                binding.subAddressTextView.visibility = View.VISIBLE
                binding.icon.icon?.icon = RalvirexIcons.Icon.aci_favourite
                binding.icon.icon?.colorInt = settingsController.secondaryColour
                binding.addressTextView.setText(R.string.favourites)
                binding.subAddressTextView.setText(R.string.view_favourite_addresses)
                binding.addressItemView.setOnClickListener { view ->
                    onShowFavouritesClick(this@AddressSearchAdapter, this, view)
                }

                binding.favIcon.icon?.icon = RalvirexIcons.Icon.aci_right_arrow
                binding.favIcon.visibility = View.VISIBLE
                binding.favIcon.setOnClickListener { view ->
                    onShowFavouritesIconClick(this@AddressSearchAdapter, this, view)
                }
            }
        }

        fun clearAnimation() {
            itemView.clearAnimation()
        }

        private fun onShowFavouritesClick(adapter: AddressSearchAdapter, holder: AddressViewHolder, view: View?) {
            adapter.listener.onShowFavouritesList()
            holder.binding.hideKeyboard()
        }

        private fun onShowFavouritesIconClick(adapter: AddressSearchAdapter, holder: AddressViewHolder, v: View?) {
            adapter.listener.onShowFavouritesList()
            holder.binding.hideKeyboard()
        }

        private fun onAddressClick(holder: AddressViewHolder, adapter: AddressSearchAdapter, item: Any, view: View?) {
            // Only set on AppAddress rows, so the cast holds for any row this handler is attached
            // to.
            val address = item as AppAddress
            // An empty favourite asks to fill that slot; otherwise autocomplete hits need a detail
            // lookup and ready addresses are added directly.
            if (address.isEmptyFavourite) {
                holder.binding.hideKeyboard()
                adapter.listener.onAddFavourite(address.favouriteCategory)
            } else {
                if (address.isAutoCompleteAddress) {
                    // Autocomplete rows must carry an autocompleteAddress, or the !! throws. Only
                    // the empty-favourite branch hides the keyboard here.
                    adapter.listener.sendLookUp(address.autocompleteAddress!!)
                } else {
                    adapter.listener.onAddAddress(address)
                }
            }
        }

        private fun onAddFavouriteClick(holder: AddressViewHolder, adapter: AddressSearchAdapter, item: Any, view: View?) {
            holder.binding.hideKeyboard()
            adapter.listener.onAddFavourite((item as AppAddress).favouriteCategory)
        }

        private fun onEditFavouriteClick(holder: AddressViewHolder, adapter: AddressSearchAdapter, item: Any, view: View?) {
            holder.binding.hideKeyboard()
            adapter.listener.onEditFavourite(item as AppAddress)
        }
    }

    companion object {
        /**
         * A single shared instance, so a row built from it keeps the same equality and hash, and
         * hence the same id, across refreshes.
         */
        val GO_TO_FAVOURITES = GoToFavourites()
    }

}
