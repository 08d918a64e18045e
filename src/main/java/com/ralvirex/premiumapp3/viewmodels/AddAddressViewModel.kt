/*
 * Drives the address search for one booking stage; the stage, the tag to pop back to and the
 * starting address come from the saved state. onSearchTextChanged debounces typed text in a
 * coroutine, asks AddressController for autocomplete results and posts them with loading and
 * no-results flags. Blank text posts a null result list so the saved addresses show again. A
 * chosen prediction is first resolved to a position by lookUpPosition, then onAddressChosen stores
 * it for the stage and pops the back stack to popToTag.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SET
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.AddFavouriteController
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.Bootstrap
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

/**
 * Searching for the address of a stage (pickup, via, drop-off): recent and favourite addresses,
 * then autocomplete results as the user types; a choice sets the stage's address.
 */
class AddAddressViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    /** What the result list shows: the autocomplete results of a search, or the saved addresses. */
    data class AddressUpdate(val results: List<AutocompleteAddress>?, val isSearching: Boolean)

    /**
     * Missing saved-state values fall back to defaults: drop-off for the stage, no favourites, and
     * the booking screen's tag as the place to pop back to.
     */
    val stage: BookingContent.StageType = savedStateHandle[PresentationController.STAGE] ?: BookingContent.StageType.DROP_OFF
    val showFavourites: Boolean = savedStateHandle[PresentationController.SHOW_FAVOURITES] ?: false
    private val popToTag: String = savedStateHandle[PresentationController.POP_TO_TAG] ?: "BookingFragment"
    /**
     * Used only to seed the search box with the address being replaced; null leaves it empty.
     */
    private val original: AppAddress? = savedStateHandle[PresentationController.ADDRESS]

    /**
     * A getter, not a stored value: the controller is fetched from the address scope again on
     * every access.
     */
    private val addressController: AddressController
        get() = Bootstrap.getScope(Bootstrap.ADDRESS_SCOPE).get()

    val closeLiveData = MutableLiveData<Unit>()
    val clearSearchLiveData = MutableLiveData<Unit>()
    val titleResLiveData = MutableLiveData<Int>()
    val hintResLiveData = MutableLiveData<Int>()
    val stageColourLiveData = MutableLiveData<Int>()
    val loadingLiveData = MutableLiveData(false)
    val listUpdatedLiveData = MutableLiveData<Unit>()
    val addressUpdateLiveData = MutableLiveData<AddressUpdate>()
    val stageLiveData = MutableLiveData(stage)
    val noResultsLiveData = MutableLiveData(false)
    val searchTextLiveData = MutableLiveData(original?.displayAddress.orEmpty())

    private var searchJob: Job? = null

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SHOW_MAP(false)
        // PICKUP and FOB share the pickup title and colour, and both vias share one title; every
        // other stage uses the drop-off colour.
        post(titleResLiveData, when (stage) {
            BookingContent.StageType.PICKUP, BookingContent.StageType.FOB -> R.string.add_address_pickup_title
            BookingContent.StageType.VIA_1, BookingContent.StageType.VIA_2 -> R.string.add_address_via_title
            BookingContent.StageType.DROP_OFF -> R.string.add_address_drop_off_title
        })
        post(hintResLiveData, R.string.add_address_hint)
        post(stageColourLiveData, if (stage == BookingContent.StageType.PICKUP || stage == BookingContent.StageType.FOB) settingsController.pickupColour else settingsController.dropOffColour)
    }

    /** A new search waits for a pause in typing; clearing the text shows the saved addresses again. */
    fun onSearchTextChanged(text: String) {
        // Cancelling the previous job drops a search still waiting in its delay, so only the
        // latest text is searched; e.g. "ab" then "abc" 100 ms later sends one request, for "abc".
        searchJob?.cancel()
        if (text.isBlank()) {
            post(loadingLiveData, false)
            post(noResultsLiveData, false)
            // A null result list with isSearching false tells the list to show the saved addresses
            // instead of search results.
            post(addressUpdateLiveData, AddressUpdate(null, false))
            return
        }
        searchJob = viewModelScope.launch {
            delay(SEARCH_DELAY)
            // Loading shows only once the 300 ms pause has passed, not on every keystroke.
            post(loadingLiveData, true)
            // Without a current location, null is passed as the position.
            val location = LocationController.getCurrentLocation()?.let { LatLng(it.latitude, it.longitude) }
            val results = addressController.autocomplete(text.trim(), location, settingsController.agentCountryCode)
            post(loadingLiveData, false)
            post(noResultsLiveData, results.isEmpty())
            post(addressUpdateLiveData, AddressUpdate(results, true))
        }
    }

    fun onClearClicked() {
        // The text is cleared both in the LiveData and in the view, then the blank-text path
        // resets loading, no-results and the list.
        post(searchTextLiveData, "")
        post(clearSearchLiveData, Unit)
        onSearchTextChanged("")
    }

    /** A prediction is looked up for its position before it is set, as the home search does. */
    fun onAutocompleteChosen(autocompleteAddress: AutocompleteAddress) =
        lookUpPosition(autocompleteAddress, loadingLiveData, { post(noResultsLiveData, true) }, ::onAddressChosen)

    /**
     * The address is stored for the stage before the screens above popToTag are removed.
     */
    fun onAddressChosen(address: AppAddress) {
        addressController.setAddress(stage, address)
        presentationController.popBackStack(popToTag)
    }

    fun onAddFavourite(category: FavouriteAddress.Category?) {
        val controller: AddFavouriteController = Bootstrap.get(Bootstrap.ADD_FAVOURITE_SCOPE)
        viewModelScope.launch {
            // join waits for the favourite set-up to finish before the location picker opens.
            controller.setupFavourite(category, null).join()
            presentationController.showStageLocationPickerFragment(stage, popToTag, false)
        }
    }

    fun onShowFavouritesList() = presentationController.showFavouritesListFragment(true, stage, popToTag)

    fun onBackClicked(isVisible: Boolean) {
        // The close signal is posted only when the caller reports itself visible; otherwise back
        // does nothing here.
        if (isVisible) post(closeLiveData, Unit)
    }

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_ADDRESS_SET) = post(listUpdatedLiveData, Unit)

    companion object {
        private const val SEARCH_DELAY = 300L
    }
}
