/*
 * Coordinates the home screen around BookingController's pickup and destination. The pickup is
 * reverse-geocoded from the device location when none is set, and from the map's centre each time
 * the map stops while no search is open. A search field that gains focus sets the stage that typed
 * results, favourites and map picks apply to. Events from the map, location, permission, address
 * and booking-list sources each refresh one part of the screen's LiveData. searchStage is the
 * shared state: onAddressClicked stores the chosen address for it, moves on from pickup to
 * destination, and hands over to the next screen when a pickup exists.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SET
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION
import com.ralvirex.premiumapp3.events.EVENT_NEW_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.isNullIsland
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject

/**
 * Home: the pickup under the map's centre, the search for a pickup or destination (recent and
 * popular places, then the typed search), and the user's active bookings.
 */
class CurrentLocationViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
    override val screenName: () -> String = { "Home" }
    override val className: String = "CurrentLocationFragment"

    data class RecentAddresses(val addresses: List<AppAddress>, val showFavourites: Boolean)
    data class PopularUi(val isVisible: Boolean, val addresses: List<PopularAddress>)
    data class HailToAppButtonUi(val isVisible: Boolean)
    data class ActiveBookingsUi(val isVisible: Boolean, val count: Int, val booking: BookingContent?)
    data class HighLightAddressUi(val stage: StageType, val text: String)

    /**
     * Resolved lazily from the address scope; bookingListController comes from Koin injection.
     */
    private val addressController: AddressController by Bootstrap.inject(Bootstrap.ADDRESS_SCOPE)

    private val bookingListController: BookingListController by inject()

    val recentAddressesLiveData = MutableLiveData<RecentAddresses>()
    val popularUiLiveData = MutableLiveData<PopularUi>()
    val isSearchingLiveData = MutableLiveData<Boolean>()
    val pickupTextLiveData = MutableLiveData<Pair<String, String>>()
    val destinationTextLiveData = MutableLiveData<Pair<String, String>>()
    val showMyLocationLiveData = MutableLiveData<Boolean>()
    val hailToAppButtonLiveData = MutableLiveData<HailToAppButtonUi>()
    val clearSearchLiveData = MutableLiveData<Unit>()
    val autocompleteLiveData = MutableLiveData<List<AutocompleteAddress>>()
    val customAddressesLiveData = MutableLiveData<List<PopularAddress>>()
    val searchTextLiveData = MutableLiveData<Pair<StageType, String>>()
    val activeBookingsLiveData = MutableLiveData<ActiveBookingsUi>()

    val addressSelectedLiveData = MutableLiveData<Pair<StageType, AppAddress>>()
    val focusPickupLiveData = MutableLiveData<Unit>()
    val focusDestinationLiveData = MutableLiveData<Unit>()
    val searchStageLiveData = MutableLiveData<StageType>()
    val noAddressFoundLiveData = MutableLiveData<Unit>()
    val isLoadingLiveData = MutableLiveData<Boolean>()
    val clearFocusLiveData = MutableLiveData<Unit>()
    val highLightAddressLiveData = MutableLiveData<HighLightAddressUi>()

    /**
     * Starts at drop-off; it is changed by focus on a search field and by choosing or confirming a
     * pickup, and it is read by every action that targets a stage.
     */
    private var searchStage = StageType.DROP_OFF
    private var searchJob: Job? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Hail-to-app visibility is read from settings once, at creation.
        post(hailToAppButtonLiveData, HailToAppButtonUi(settingsController.hailToAppEnabled))
        post(showMyLocationLiveData, false)
        postAddresses()
        postActiveBookings()
        refreshRecents()
        // A pickup already set, e.g. on a return to this screen, is not replaced by the device
        // location.
        if (BookingController.pickup == null) locatePickup()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_MAP_CONFIG(MapViewModel.STATE.CURRENT_LOCATION)
        EVENT_SHOW_MAP(true, true)
        EVENT_SHOW_NAVIGATION_FAB(true, false)
        EVENT_SET_ACTION_BAR_TITLE(true)
        // The booking list is requested on every start; its answer arrives through
        // EVENT_UI_BOOKING_LIST_UPDATED.
        bookingListController.sendGetAppBookingList(false)
    }

    private fun postAddresses() {
        val pickup = BookingController.pickup
        val destination = BookingController.destination
        // Missing addresses become empty lines rather than null.
        post(pickupTextLiveData, (pickup?.displayFirstLine ?: "") to (pickup?.displaySecondLine ?: ""))
        post(destinationTextLiveData, (destination?.displayFirstLine ?: "") to (destination?.displaySecondLine ?: ""))
        // The highlight follows the stage being searched: the pickup while searching for it, and
        // the destination for every other stage.
        val highlighted = if (searchStage == StageType.PICKUP) pickup else destination
        post(highLightAddressLiveData, HighLightAddressUi(searchStage, highlighted?.displayFullAddress ?: ""))
    }

    private fun postActiveBookings() {
        val active = bookingListController.activeBookings
        // Only the first active booking is passed on, together with the count; an empty list hides
        // the button, with count 0 and no booking.
        post(activeBookingsLiveData, ActiveBookingsUi(active.isNotEmpty(), active.size, active.firstOrNull()))
    }

    private fun refreshRecents() {
        // With no known location, recents are not refreshed; the EVENT_PERMISSION_ACTION_REQUEST
        // handler tries again later.
        val latLng = LocationController.getBestLatLng() ?: return
        viewModelScope.launch {
            val recents = addressController.refreshRecentAddresses(latLng)
            post(recentAddressesLiveData, RecentAddresses(recents, true))
            // Popular places are shown when recents exist, with an empty list of their own.
            post(popularUiLiveData, PopularUi(recents.isNotEmpty(), emptyList()))
        }
    }

    /**
     * The pickup is where the user is (GPS), or the centre of the map.
     */
    private fun locatePickup(latLng: LatLng? = LocationController.getBestLatLng(), source: AddressController.AddressSource = AddressController.AddressSource.GPS) {
        // A location for which isNullIsland holds is ignored, and no lookup starts.
        if (latLng.isNullIsland()) return
        post(isLoadingLiveData, true)
        viewModelScope.launch {
            val address = addressController.reverseGeocode(latLng!!, source)
            post(isLoadingLiveData, false)
            // No address found is only signalled; the current pickup stays as it was.
            if (address == null) {
                post(noAddressFoundLiveData, Unit)
            } else {
                addressController.setAddress(StageType.PICKUP, address)
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_MAP_MOVE) {
        if (event.isMoving) {
            // Only gestures show the my-location button; other moves leave it as it is.
            if (event.isGesture) post(showMyLocationLiveData, true)
            return
        }
        // While searching, the map's centre must not overwrite the pickup; a null value counts as
        // not searching. Pickups from a stopped map get source Default, while device-location
        // pickups get GPS.
        if (isSearchingLiveData.value != true && event.centre != null) {
            locatePickup(event.centre, AddressController.AddressSource.Default)
        }
    }

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_NEW_LOCATION) {
        // A new location fills the pickup only when none is set, so it never moves a pickup the
        // user chose.
        if (BookingController.pickup == null) locatePickup()
    }

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_PERMISSION_ACTION_REQUEST) {
        refreshRecents()
    }

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_ADDRESS_SET) {
        postAddresses()
    }

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_UI_BOOKING_LIST_UPDATED) {
        postActiveBookings()
    }

    fun onSearchFocusChanged(stage: StageType, hasFocus: Boolean) {
        // Losing focus is ignored; the stage changes only when a field gains focus.
        if (!hasFocus) return
        searchStage = stage
        post(searchStageLiveData, stage)
        post(isSearchingLiveData, true)
        postAddresses()
    }

    /**
     * Searches half a second after the typing stops.
     */
    fun onSearchTextChanged(text: String, stage: StageType) {
        searchJob?.cancel()
        // The text is echoed with its stage before the blank check, so the view mirrors every
        // change, blank ones included.
        post(searchTextLiveData, stage to text)
        if (text.isBlank()) {
            post(autocompleteLiveData, emptyList())
            return
        }
        searchJob = viewModelScope.launch {
            // The next keystroke or onSearchClosed cancels the job during this wait, so only text
            // left unchanged for 500 ms is searched.
            delay(SEARCH_DELAY)
            val location = LocationController.getBestLatLng()
            post(autocompleteLiveData, addressController.autocomplete(text.trim(), location, settingsController.agentCountryCode))
        }
    }

    fun onSearchDone(text: String, stage: StageType): Boolean {
        // Still goes through the 500 ms wait; the keyboard is hidden and true is returned.
        onSearchTextChanged(text, stage)
        post(hideKeyboardLiveData, Unit)
        return true
    }

    /**
     * A place chosen from the list: it becomes the stage being searched for.
     */
    fun onAddressClicked(address: AppAddress) {
        logAction(AnalyticsController.ACTION.SELECTED)
        // Search is recorded as the source before the address is stored.
        address.source = AddressController.AddressSource.Search
        addressController.setAddress(searchStage, address)
        post(addressSelectedLiveData, searchStage to address)
        post(clearSearchLiveData, Unit)
        // Choosing a pickup moves the stage to drop-off, focuses the destination field and
        // animates the map to the pickup over 1000 ms at zoom 16. Choosing any other stage closes
        // the search and then shows the next screen, or focuses the pickup field when there is no
        // pickup yet.
        if (searchStage == StageType.PICKUP) {
            searchStage = StageType.DROP_OFF
            post(focusDestinationLiveData, Unit)
            BookingController.pickup?.latLng?.let { EVENT_MOVE_MAP_POSITION(it, true, 1000, MAP_ZOOM) }
        } else {
            onSearchClosed()
            if (BookingController.pickup != null) {
                presentationController.destinationSelected(PresentationController.UseCase.SelectPickupFromHome)
            } else {
                post(focusPickupLiveData, Unit)
            }
        }
    }

    /**
     * An autocomplete prediction is looked up for its position first.
     */
    fun onLookUp(autocompleteAddress: AutocompleteAddress) =
        lookUpPosition(autocompleteAddress, isLoadingLiveData, { post(noAddressFoundLiveData, Unit) }, ::onAddressClicked)

    fun onSearchClosed() {
        // Cancelling here keeps a pending search from posting results after the search has closed.
        searchJob?.cancel()
        post(isSearchingLiveData, false)
        post(clearFocusLiveData, Unit)
        post(hideKeyboardLiveData, Unit)
    }

    fun onClearSearchClicked() {
        post(clearSearchLiveData, Unit)
        post(autocompleteLiveData, emptyList())
    }

    fun onPickupClicked() = post(focusPickupLiveData, Unit)

    fun onDestinationClicked() = post(focusDestinationLiveData, Unit)

    fun onMyLocationClicked() {
        logAction("MyLocation")
        post(showMyLocationLiveData, false)
        LocationController.getBestLatLng()?.let { EVENT_MOVE_MAP_POSITION(it, true, 1000, MAP_ZOOM) }
    }

    fun onSetOnMapClicked() {
        logAction("SetOnMap")
        // FRAGMENT_NAME is the tag the pushed screens pop back to, which returns them to this
        // screen.
        presentationController.showStageLocationPickerFragment(searchStage, FRAGMENT_NAME, true)
    }

    fun onAddViaClicked() {
        logAction("AddVia")
        presentationController.showAddViaFragment(BookingController.pickup, BookingController.via1, BookingController.via2, BookingController.destination)
    }

    fun onFavouritesClicked() {
        presentationController.showFavouritesListFragment(true, searchStage, FRAGMENT_NAME)
    }

    fun onAddFavourite(category: FavouriteAddress.Category?) {
        presentationController.showAddAddressFragment(searchStage, null, true, FRAGMENT_NAME)
    }

    fun onActiveBookingsClicked() {
        val active = bookingListController.activeBookings
        // Exactly one active booking opens that booking directly; zero or several open the list.
        if (active.size == 1) presentationController.showBookingScreen(active.first(), false)
        else presentationController.showBookingListFragment()
    }

    /**
     * Confirms the pickup under the map's centre and asks for the destination.
     */
    fun onConfirmPickupClicked() {
        // Does nothing without a pickup; otherwise it moves the search on to the destination.
        if (BookingController.pickup == null) return
        searchStage = StageType.DROP_OFF
        post(focusDestinationLiveData, Unit)
    }

    fun onHailToAppClicked() {
        logAction("HailToApp")
        presentationController.showInTaxi()
    }

    companion object {
        private const val SEARCH_DELAY = 500L
        private const val MAP_ZOOM = 16f
        const val FRAGMENT_NAME = "CurrentLocationFragment"
    }
}
