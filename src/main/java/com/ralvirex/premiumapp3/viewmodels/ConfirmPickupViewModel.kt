/*
 * Keeps the pickup on a pin that must stay near where it started. The first onStart records the
 * current pickup as origin, posts the allowed range and centres the map there. EVENT_MAP_MOVE
 * lifts the pin and disables confirm while the map moves; when it stops, the handler either sends
 * the map back to origin or reverse-geocodes the centre in a coroutine. The last result is held in
 * address, which onConfirmClicked writes back to BookingController.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.distanceTo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

/**
 * Before booking, the user confirms the pickup on the map; the pin may move only within a short
 * range of the pickup found.
 */
class ConfirmPickupViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
    override val screenName: () -> String = { "ConfirmPickup" }
    override val className: String = "ConfirmPickupFragment"

    /**
     * The line shown under the pin, and whether it is an error message rather than an address.
     */
    data class AddressState(val text: String, val isFailed: Boolean)

    private val addressController: AddressController by Bootstrap.inject(Bootstrap.ADDRESS_SCOPE)

    val confirmEnabledLiveData = MutableLiveData<Boolean>()
    val mapLoadingLiveData = MutableLiveData<Boolean>()
    val pinElevationLiveData = MutableLiveData<Float>()
    val addressStateLiveData = MutableLiveData<AddressState>()
    val rangeLiveData = MutableLiveData<Pair<LatLng, Int>>()

    private var origin: LatLng? = null
    /**
     * Starts as the current pickup, so confirming without moving the map keeps it.
     */
    private var address: AppAddress? = BookingController.pickup
    private var lookUp: Job? = null

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_MAP_CONFIG(MapViewModel.STATE.SET_ADDRESS)
        EVENT_SHOW_MAP(true, false)
        EVENT_SHOW_NAVIGATION_FAB(false)
        EVENT_SET_ACTION_BAR_TITLE()
        val pickup = BookingController.pickup
        val latLng = pickup?.latLng
        // origin is set only once, so later starts neither re-centre the map nor reset the range.
        if (origin == null && latLng != null) {
            origin = latLng
            post(rangeLiveData, latLng to MAX_DISTANCE)
            EVENT_MOVE_MAP_POSITION(latLng, false, 0, MAP_ZOOM)
        }
        // Posted only on the first start, so returning to the screen keeps the last looked-up
        // address.
        if (addressStateLiveData.value == null) {
            post(addressStateLiveData, AddressState(pickup?.displayFullAddress ?: "", pickup == null))
            post(confirmEnabledLiveData, pickup != null)
        }
    }

    @Subscribe
    fun handle(event: EVENT_MAP_MOVE) {
        if (event.isMoving) {
            // A lookup still running is cancelled so its result cannot replace the one for the
            // pin's next position.
            lookUp?.cancel()
            post(pinElevationLiveData, PIN_LIFT)
            post(confirmEnabledLiveData, false)
            return
        }
        post(pinElevationLiveData, 0f)
        val centre = event.centre ?: return
        // With no origin the distance counts as 0, so any centre is accepted.
        val distance = origin.distanceTo(centre) ?: 0f
        // For example, a centre 250 away exceeds MAX_DISTANCE of 200: the map animates back to
        // origin over 500 ms at zoom 18, and confirm stays disabled until a later lookup succeeds.
        if (distance > MAX_DISTANCE) {
            origin?.let { EVENT_MOVE_MAP_POSITION(it, true, 500, MAP_ZOOM) }
            return
        }
        post(mapLoadingLiveData, true)
        lookUp = viewModelScope.launch {
            val found = addressController.reverseGeocode(centre, AddressController.AddressSource.Default)
            post(mapLoadingLiveData, false)
            // A failed lookup sets address to null, so confirm is disabled and onConfirmClicked
            // does nothing.
            address = found
            post(addressStateLiveData, AddressState(found?.displayFullAddress ?: getString(R.string.error_no_address_found), found == null))
            post(confirmEnabledLiveData, found != null)
        }
    }

    /**
     * The confirmed pickup replaces the one found and booking goes on.
     */
    fun onConfirmClicked() {
        val confirmed = address ?: return
        logAction(AnalyticsController.ACTION.TICK)
        // The source is reset to Default before the address becomes the pickup.
        confirmed.source = AddressController.AddressSource.Default
        BookingController.pickup = confirmed
        BookingController.confirmPickupAndDestination()
    }

    fun onBackClicked() {
        logAction(AnalyticsController.ACTION.BACK)
        presentationController.popBackStack()
    }

    companion object {
        const val MAX_DISTANCE = 200
        private const val MAP_ZOOM = 18f
        private const val PIN_LIFT = 12f
    }
}
