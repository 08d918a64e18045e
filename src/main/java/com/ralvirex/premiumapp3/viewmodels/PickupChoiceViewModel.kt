/*
 * Offers two pickups for a new booking made from a tracked one: the user's current location after
 * reverse geocoding, or the tracked booking's pickup held by the rebook controller. onStart
 * configures the map, shows the original pickup's address and asks for screen positions. The
 * returned position places the choice next to that pickup. Either choice sets
 * BookingController.pickup and continues as a pickup chosen from this screen. Back returns to
 * tracking the booking this one was made from.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.graphics.Point
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.events.EVENT_GET_SCREEN_POSITION
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_SCREEN_POSITION
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.RebookController
import com.ralvirex.premiumapp3.utils.Bootstrap
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

/**
 * A new booking from a tracked one: picked up where the user is now, or at the tracked booking's
 * pickup.
 */
class PickupChoiceViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
    override val screenName: () -> String = { "PickupChoice" }
    override val className: String = "PickupChoiceFragment"

    private val rebookController: RebookController by Bootstrap.inject(Bootstrap.REBOOK_SCOPE)

    private val addressController: AddressController by Bootstrap.inject(Bootstrap.ADDRESS_SCOPE)

    val originalPickupLiveData = MutableLiveData<String>()
    val pickupPointLiveData = MutableLiveData<Point>()

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_MAP_CONFIG(MapViewModel.STATE.PICKUP_CHOICE)
        EVENT_SHOW_MAP(true, true)
        EVENT_SET_ACTION_BAR_TITLE()
        // Shows empty text when the tracked booking has no pickup.
        post(originalPickupLiveData, rebookController.pickup?.displayFullAddress ?: "")
        // The handler below takes the pickup's point from the EVENT_SCREEN_POSITION that follows.
        EVENT_GET_SCREEN_POSITION()
    }

    /**
     * The choice sits by the original pickup on the map.
     */
    @Subscribe
    fun handle(event: EVENT_SCREEN_POSITION) {
        // A null location leaves the last posted point in place.
        event.pickupScreenLocation?.let { post(pickupPointLiveData, it) }
    }

    fun onCurrentLocationClicked() {
        logAction("CurrentLocation")
        // Without a known location, the tap only logs the action.
        val latLng = LocationController.getBestLatLng() ?: return
        viewModelScope.launch {
            // A failed lookup chooses nothing, and the screen stays.
            addressController.reverseGeocode(latLng, AddressController.AddressSource.GPS)?.let { choose(it) }
        }
    }

    fun onOriginalPickupClicked() {
        logAction("OriginalPickup")
        // Likewise, nothing is chosen when the tracked booking has no pickup.
        rebookController.pickup?.let { choose(it) }
    }

    private fun choose(pickup: AppAddress) {
        // Set before navigating, so the next step already sees the new pickup.
        BookingController.pickup = pickup
        presentationController.destinationSelected(PresentationController.UseCase.SelectPickupFromPickupChoice)
    }

    fun onBackClicked() {
        logAction(AnalyticsController.ACTION.BACK)
        presentationController.popToTrackingFragment(rebookController.bookingId, true)
    }
}
