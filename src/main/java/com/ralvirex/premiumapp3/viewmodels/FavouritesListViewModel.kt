/*
 * Loads the user's favourites on every onStart and hands them to both the address controller and
 * the list. A tap either picks the favourite for a booking stage or enters the add-favourite flow.
 * Selecting mode, stage and return tag come from the saved state given when the screen was opened.
 * For adding or editing, it sets up the shared add-favourite controller and waits for that to
 * finish before navigating, so the next screen finds the favourite ready.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.feed.GetFavouriteAddresses
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.AddFavouriteController
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.Bootstrap
import kotlinx.coroutines.launch

/**
 * The favourites list: pick one for a stage of the booking, or add and edit them.
 */
class FavouritesListViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    /**
     * False unless the opener asked for a pick; it also chooses the title.
     */
    val isSelecting: Boolean = savedStateHandle[PresentationController.IS_SELECTING] ?: false
    private val stage: BookingContent.StageType? = savedStateHandle[PresentationController.STAGE]
    /**
     * The tag a pick pops back to; defaults to this list's own tag.
     */
    private val popToTag: String = savedStateHandle[PresentationController.POP_TO_TAG] ?: "FavouritesListFragment"

    val titleLiveData = MutableLiveData(if (isSelecting) R.string.favourites_select_title else R.string.favourites_title)
    val favouritesLiveData = MutableLiveData<List<FavouriteAddress>>()
    val loadingLiveData = MutableLiveData(true)

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SHOW_MAP(false)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        // Reloaded on each start, so saves and deletions made on later screens show on return.
        load()
    }

    fun load() {
        post(loadingLiveData, true)
        GetFavouriteAddresses.perform { response ->
            post(loadingLiveData, false)
            if (response.isSuccess()) {
                val favourites = response.payload?.content.orEmpty()
                // The address controller gets the same list, so it holds the current favourites.
                Bootstrap.getScope(Bootstrap.ADDRESS_SCOPE).get<AddressController>().setFavourites(favourites)
                post(favouritesLiveData, favourites)
            }
        }
    }

    /** A row picks the favourite for the stage, or opens it; the action icon edits or adds one. */
    fun onFavouriteClicked(favourite: FavouriteAddress, isAction: Boolean) {
        val stage = stage
        // All four must hold to pick: selecting mode, a row tap rather than the action icon, a
        // stage, and a saved favourite. An unsaved one with no id falls through to adding.
        if (isSelecting && !isAction && stage != null && favourite.favouriteId != null) {
            Bootstrap.getScope(Bootstrap.ADDRESS_SCOPE).get<AddressController>().setAddress(stage, AppAddress(favourite))
            presentationController.popBackStack(popToTag)
            return
        }
        val controller: AddFavouriteController = Bootstrap.get(Bootstrap.ADD_FAVOURITE_SCOPE)
        viewModelScope.launch {
            // join waits until the controller has the favourite set up, so the picker or edit
            // screen reads it ready.
            controller.setupFavourite(favourite.category, favourite.favouriteId).join()
            if (favourite.favouriteId == null) {
                // A new favourite starts with its address, picked on the map.
                presentationController.showStageLocationPickerFragment(BookingContent.StageType.PICKUP, FRAGMENT_TAG, false)
            } else {
                // Its address, not its name, is what the edit screen shows and saves again.
                controller.createFavourite(favourite.addressText.orEmpty(), -1, favourite.latitude, favourite.longitude, 0, false)
                presentationController.showEditFavourite()
            }
        }
    }

    fun onBackClicked(isVisible: Boolean) {
        if (isVisible) presentationController.popBackStack()
    }

    companion object {
        /**
         * Also passed to the location picker as the return tag for a new favourite.
         */
        private const val FRAGMENT_TAG = "FavouritesListFragment"
    }
}
