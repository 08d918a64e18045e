/*
 * Tracks vehicle-marker and cap vehicle specification requests for the map, driven by bus events.
 * Map and booking events set the search point and radius, then refreshVehiclesForMap builds a
 * marker request and hands it to the cache check; the timer repeats that refresh. Each pending
 * request is kept in a field, so an identical request is not sent again and only the matching
 * response is handled. Specification lists are stored per account.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP
import com.ralvirex.premiumapp3.events.EVENT_GET_VEHICLE_MARKERS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.feed.GetCapVehicleSpecifications
import com.ralvirex.premiumapp3.feed.GetVehicleMarkers
import com.ralvirex.premiumapp3.feed.cache.CheckGetCapVehicleSpecificationsCache
import com.ralvirex.premiumapp3.feed.cache.CheckGetVehicleMarkersCache
import com.ralvirex.premiumapp3.feeddata.CapVehicleSpecificationsResult
import com.ralvirex.premiumapp3.services.data.GetCapVehicleSpecificationsRequest
import com.ralvirex.premiumapp3.services.data.GetVehicleMarkersRequest
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.utils.distanceTo
import com.google.android.gms.maps.model.LatLng

import java.util.HashMap
import java.util.TimerTask

import org.greenrobot.eventbus.Subscribe

object VehicleController {
    private const val DEFAULT_AGENT_RADIUS = 10000
    private const val THIRTY_SECOND = 30000L

    private var isShowMarkers = false
    private var mapLocation: LatLng? = null
    private var mapRadius: Int = 0
    private var vehicleMarkersRequest: GetVehicleMarkersRequest? = null
    private var vehicleTimer: TimerTask? = null

    init {
        // Runs on first access of the object, so the handlers only get bus events once something
        // has touched VehicleController.
        Bus.registerSubscriber(this)
    }

    private fun clear() {
        // Resets only specification state; the map location, radius, marker flag and pending
        // marker request are kept.
        capVehicleSpecificationsRequest = null
        capSpecifications.clear()
        CheckGetCapVehicleSpecificationsCache.clear()
    }

    private fun refreshVehiclesForMap() {
        if (!isShowMarkers) {
            return
        }

        // With a booking the pickup point is used, otherwise the last idle map centre; if the
        // chosen one is null, nothing is requested.
        val vehicleLocation = if (BookingController.hasBooking()) {
            BookingController.pickupLatLng
        }
        else {
            mapLocation
        } ?: return

        val radius = if (BookingController.hasBooking()) {
            DEFAULT_AGENT_RADIUS
        }
        else {
            mapRadius
        }

        val request = GetVehicleMarkersRequest(
                latitude = vehicleLocation.latitude,
                longitude = vehicleLocation.longitude,
                radius = radius)
        // Skips a request that matches the one still awaiting its response; the marker handler
        // clears the field, so the same area can be asked for again later.
        if (!request.isSame(vehicleMarkersRequest)) {
            vehicleMarkersRequest = request
            CheckGetVehicleMarkersCache.perform(request)
        }
    }

    // Caps ...
    private var capSpecifications = HashMap<Long, List<CapVehicleSpecificationsResult.CapVehicleSpecifications>?>()
    private var capVehicleSpecificationsRequest: GetCapVehicleSpecificationsRequest? = null

    fun getCapSpecificationFromId(accountId: Long, specificationId: Int): CapVehicleSpecificationsResult.CapVehicleSpecifications? {
        // Null when the account's list isn't loaded or has no matching id; the first match wins.
        capSpecifications[accountId]?.let { list ->
            return list.find { it.specificationId == specificationId }
        }
        return null
    }

    fun getCapVehicleSpecifications(capAccountId: Long) {
        val request = GetCapVehicleSpecificationsRequest(capAccountId)
        if (!request.isSame(capVehicleSpecificationsRequest)) {
            capVehicleSpecificationsRequest = request
            CheckGetCapVehicleSpecificationsCache.perform(request)
        }
    }

    @Subscribe
    fun handle(response: GetCapVehicleSpecifications) {
        // Responses to any request other than the pending one are ignored, so a late reply can't
        // overwrite newer state.
        if (response.request.isSame(capVehicleSpecificationsRequest)) {
            capVehicleSpecificationsRequest = null

            if (!response.isSuccess) {
                EVENT_CAP_VEHICLE_SPECIFICATIONS_ERROR()
                return
            }
            // Only successful results are stored, so after a failure hasCapAccount stays false for
            // that account.
            capSpecifications[response.request.capAccountId] = response.capVehicleSpecifications
            EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS(response.capVehicleSpecifications)
        }
    }

    fun hasCapAccount(accountId: Long): Boolean {
        // A stored null list also counts as no account.
        return capSpecifications[accountId] != null
    }

    fun startTimer() {
        // Cancels any earlier task first, so repeated calls leave only one periodic refresh
        // running.
        vehicleTimer?.cancel()
        vehicleTimer = Timer.schedule(THIRTY_SECOND, THIRTY_SECOND, false) {
            refreshVehiclesForMap()
        }
    }

    // Handlers ...
    @Subscribe
    fun handle(response: GetVehicleMarkers) {
        if (response.request.isSame(vehicleMarkersRequest)) {
            vehicleMarkersRequest = null
            if (response.isSuccess) {
                EVENT_GET_VEHICLE_MARKERS_RESPONSE(response.payload.content.vehicleMarkers)
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP) {
        refreshVehiclesForMap()
    }

    @Subscribe
    fun handle(event: EVENT_MAP_MOVE) {
        // Ignores positions while the map is still moving, and while a booking fixes the search at
        // the pickup point.
        if (!event.isMoving && !BookingController.hasBooking()) {
            mapLocation = event.centre
            // The radius is the distance between the visible corners, truncated to an Int, e.g.
            // 4500.7 gives 4500; it is 0 when distanceTo returns null.
            mapRadius = distanceTo(event.nearRight, event.farLeft)?.toInt() ?: 0
            refreshVehiclesForMap()
        }
    }

    @Subscribe
    fun handle(event: EVENT_SHOW_MAP) {
        // Refreshes at once, so showing the map requests markers without waiting for the timer.
        isShowMarkers = event.isShowMarkers
        refreshVehiclesForMap()
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        clear()
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        clear()
    }
}
