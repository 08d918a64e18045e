/*
 * Holds the state of a map screen in a booking flow. It listens on Bus for booking, tracking,
 * vehicle-feed, route, padding and camera-target events, turns them into marker, route, padding
 * and camera-move instructions, and posts those through LiveData for the map view to apply. All
 * marker bookkeeping goes through addMarker and removeMarker, which keep markersList and republish
 * a full snapshot on each change. The current STATE is set only by EVENT_MAP_CONFIG and decides
 * which markers are kept, whether bounds events count and which screen points are reported;
 * refreshState reapplies it and then moves the camera through refreshMap. Camera callbacks from
 * the view (onMapReady, onMapLoaded, onCameraMove, onCameraIdle) update the zoom and last camera
 * position that later refreshes use.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP
import com.ralvirex.premiumapp3.events.EVENT_CLEAR_TAXI_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_GET_SCREEN_POSITION
import com.ralvirex.premiumapp3.events.EVENT_GET_VEHICLE_MARKERS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_MAP_BOUNDS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_MAP_READY
import com.ralvirex.premiumapp3.events.EVENT_MAP_ZOOM
import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_ROUTE
import com.ralvirex.premiumapp3.events.EVENT_TAXI_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_TRACKING_MARKERS
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.services.AwaitingDriverController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.services.PlaceBookingController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.RebookController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.AddressMarker
import com.ralvirex.premiumapp3.utils.BaseMarker
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.OnScopeCallback
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.utils.VehicleMarker
import com.ralvirex.premiumapp3.utils.bearingTo
import com.ralvirex.premiumapp3.utils.isNullIsland
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.math.abs

@StabilityInferred(parameters = 0)
class MapViewModel : ViewModel(), DefaultLifecycleObserver, KoinComponent {

    private val permissionsController: PermissionsController by inject()
    private val settingsController: SettingsController by inject()

    /**
     * Each entry pairs a marker with its fade flag. A new full list is posted after every add or
     * remove, so observers always get the whole current set, not a delta.
     */
    val markersLiveData: MutableLiveData<List<Pair<BaseMarker, Boolean>>> =
        MutableLiveData<List<Pair<BaseMarker, Boolean>>>()

    /**
     * Also kept in routeOptions so that onMapReady can post the last route again.
     */
    val routeLiveData: MutableLiveData<PolylineOptions?> = MutableLiveData<PolylineOptions?>()
    private var routeOptions: PolylineOptions? = null

    val locationEnabledLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    /**
     * Filled only by sendScreenPosition, and only in states that have points to report.
     */
    val sendScreenPositionLiveData: MutableLiveData<BookingPoints> = MutableLiveData<BookingPoints>()
    val mapPaddingLiveData: MutableLiveData<Padding?> = MutableLiveData<Padding?>()
    val showMapLiveData: MutableLiveData<Pair<Boolean, Boolean>> = MutableLiveData<Pair<Boolean, Boolean>>()

    /**
     * Camera target, zoom and animation duration for refreshMap's single-point branch.
     */
    val moveLocationLiveData: MutableLiveData<Triple<LatLng, Float, Int>> =
        MutableLiveData<Triple<LatLng, Float, Int>>()

    /**
     * Bounds, padding and animation duration for refreshMap's bounds branch, which is used
     * whenever both corners are set.
     */
    val moveBoundsLiveData: MutableLiveData<Triple<LatLngBounds, Int, Int>> =
        MutableLiveData<Triple<LatLngBounds, Int, Int>>()

    /**
     * Map Function Properties and Declarations
     */
    private var paddingBounds: Int = 0
    private var animateMove: Boolean = false

    /**
     * Address markers survive only while the state is tracking, because updateAddressMarker drops
     * them in every other state.
     */
    private var fobMarker: AddressMarker? = null

    private var pickupMarker: AddressMarker? = null
    private var via1Marker: AddressMarker? = null
    private var via2Marker: AddressMarker? = null
    private var dropOffMarker: AddressMarker? = null
    private var vehicleMarker: VehicleMarker? = null

    /**
     * Insertion-ordered map of every marker meant to be on the map, mapped to its fade flag.
     * Adding a marker equal to one already present replaces its flag and does not create a second
     * entry.
     */
    private val markersList: MutableMap<BaseMarker, Boolean> = mutableMapOf()

    /**
     * Replaced by bounds and move events; 300 applies until the first such event.
     */
    private var animationDuration: Int = 300

    /**
     * Feed vehicles keyed by VehicleMarker.key. While the state hides cars this can hold markers
     * that are not on the map; refreshState adds them once showCars is true.
     */
    private val vehicleMarkers: MutableMap<String, VehicleMarker> = mutableMapOf()

    /**
     * The zoom last pushed to vehicle markers, which setZoom compares against; lastZoom separately
     * tracks the camera for refreshMap.
     */
    private var zoom: Float = STANDARD_ZOOM_LEVEL
    private var lastZoom: Float = 0f
    private var lastLatLng: LatLng? = null
    private var padding: Padding? = null

    /**
     * Stays CURRENT_LOCATION until the first EVENT_MAP_CONFIG arrives.
     */
    private var state = STATE.CURRENT_LOCATION

    /**
     * refreshMap fits bounds only when both corners are non-null; EVENT_MOVE_MAP_POSITION clears
     * them to switch back to single-point moves.
     */
    private var northEastBounds: LatLng? = null
    private var southWestBounds: LatLng? = null

    init {
        Bus.registerSubscriber(this)
    }

    /**
     * Null is ignored. The marker itself is not called here; it is only recorded with its fade
     * flag and the snapshot is republished.
     */
    private fun <T : BaseMarker> addMarker(newMarker: T?, fade: Boolean = false) {
        if (newMarker == null) {
            return
        }

        markersList[newMarker] = fade
        markersLiveData.post(markersList.toList())
    }

    /**
     * Drops the address markers, the single taxi marker and all feed vehicles.
     */
    private fun clear() {
        clearAddressesAndVehicle()
        clearVehicles()
    }

    /**
     * Each removeMarker call republishes the list, so this can post up to six snapshots. The
     * fields are nulled so that the next update creates new markers.
     */
    private fun clearAddressesAndVehicle() {
        removeMarker(fobMarker)
        fobMarker = null

        removeMarker(pickupMarker)
        pickupMarker = null

        removeMarker(via1Marker)
        via1Marker = null

        removeMarker(via2Marker)
        via2Marker = null

        removeMarker(dropOffMarker)
        dropOffMarker = null

        removeMarker(vehicleMarker)
        vehicleMarker = null
    }

    /**
     * Takes every feed vehicle off the map and forgets it, so the next vehicle response rebuilds
     * the whole set.
     */
    private fun clearVehicles() {
        if (vehicleMarkers.isEmpty()) { return }

        vehicleMarkers.forEach { (_, mark) ->
            removeMarker(mark)
        }

        vehicleMarkers.clear()
    }

    /**
     * Gets the controller from its Bootstrap scope and registers it as that scope's callback the
     * first time. The isCallbackRegistered flag on the controller limits this to once per
     * instance.
     */
    private fun getAwaitingDriverController(): AwaitingDriverController {
        val scope = Bootstrap.getScope(Bootstrap.AWAITING_DRIVER_SCOPE)
        val controller = scope.get<AwaitingDriverController>()
        if (controller is OnScopeCallback) {
            if (!controller.isCallbackRegistered) {
                controller.isCallbackRegistered = true
                scope.registerCallback(controller)
            }
        }

        return controller
    }

    /**
     * Same once-only callback registration as getAwaitingDriverController, for the rebook scope.
     */
    private fun getRebookController(): RebookController {
        val scope = Bootstrap.getScope(Bootstrap.REBOOK_SCOPE)
        val controller = scope.get<RebookController>()
        if (controller is OnScopeCallback) {
            if (!controller.isCallbackRegistered) {
                controller.isCallbackRegistered = true
                scope.registerCallback(controller)
            }
        }

        return controller
    }

    /**
     * Bounds come first: with both corners set, the camera fits them using paddingBounds.
     * Otherwise it moves to lastLatLng at lastZoom. If lastLatLng fails isNullIsland, it only
     * stores LocationController's best position and zoom 14 for the next refresh and posts
     * nothing. Any exception is recorded to Crashlytics and not rethrown.
     */
    private fun refreshMap() {
        try {
            if (southWestBounds != null && northEastBounds != null) {
                val bounds = LatLngBounds.Builder()
                    .include(southWestBounds!!)
                    .include(northEastBounds!!)
                    .build()

                moveBoundsLiveData.post(Triple(bounds, paddingBounds, animationDuration))
            } else {
                if (lastLatLng.isNullIsland()) {
                    lastLatLng = LocationController.getBestLatLng()
                    lastZoom = 14f
                } else {
                    moveLocationLiveData.post(Triple(lastLatLng!!, lastZoom, animationDuration))
                }
            }
        } catch (ex: Exception) {
            CrashlyticsController.recordException(ex)
        }
    }

    /**
     * Tells the marker to remove itself, fading if asked, then drops it from markersList and
     * republishes; null is ignored.
     */
    @Suppress("SameParameterValue")
    private fun removeMarker(marker: BaseMarker?, fade: Boolean = false) {
        if (marker == null) {
            return
        }

        marker.removeMarker(fade)
        markersList.remove(marker)
        markersLiveData.post(markersList.toList())
    }

    /**
     * Posts the points the current state cares about, taken from whichever controller holds them
     * in that state: BookingController while confirming, PlaceBookingController once placed, the
     * awaiting-driver controller while waiting, the offered vehicle when a driver is offered, and
     * the rebook pickup when choosing a pickup. CURRENT_LOCATION, SET_ADDRESS and the remaining
     * states post nothing. It runs on every camera move as well as on request.
     */
    private fun sendScreenPosition() {
        when (state) {

            STATE.CURRENT_LOCATION -> {
                // Nothing
            }
            STATE.SET_ADDRESS -> {
                // Nothing
            }
            STATE.CONFIRMED_JOURNEY -> {
                sendScreenPositionLiveData.post(
                    BookingPoints(
                        BookingController.pickupLatLng,
                        BookingController.via1LatLng,
                        BookingController.via2LatLng,
                        BookingController.destinationLatLng
                    )
                )
            }
            STATE.PLACED_BOOKING -> {
                sendScreenPositionLiveData.post(
                    BookingPoints(
                        PlaceBookingController.fromAddressLatLng,
                        PlaceBookingController.via1AddressLatLng,
                        PlaceBookingController.via2AddressLatLng,
                        PlaceBookingController.toAddressLatLng
                    )
                )
            }
            STATE.AWAITING_DRIVER -> {
                sendScreenPositionLiveData.post(
                    BookingPoints(
                        getAwaitingDriverController().getFromAddressLatLng(),
                        getAwaitingDriverController().getVia1AddressLatLng(),
                        getAwaitingDriverController().getVia2AddressLatLng(),
                        getAwaitingDriverController().getToAddressLatLng()
                    )
                )
            }
            // Only the vehicle position is sent, in the pickup slot. It is null when the booking
            // or its vehicle details are missing.
            STATE.DRIVER_OFFERED -> {
                val latLng = getAwaitingDriverController().getBooking()?.vehicleDetails?.vehicleLatLng
                sendScreenPositionLiveData.post(BookingPoints(latLng))
            }
            STATE.PICKUP_CHOICE -> {
                val latLng: LatLng? = getRebookController()
                    .pickup?.latLng

                sendScreenPositionLiveData.post(BookingPoints(latLng))
            }
            else -> {

            }
        }
    }

    /**
     * Does nothing for a logged-out user. With location permission the flag is posted; without it
     * only the permission check runs and no flag is posted.
     */
    private fun setMyLocationEnabled(enabled: Boolean) {
        if (ProfileController.isLoggedIn()) {
            if (permissionsController.hasModulePermission(PermissionsController.Modules.Location)) {
                locationEnabledLiveData.post(enabled)
            } else {
                permissionsController.checkModulePermission(PermissionsController.Modules.Location, false)
            }
        }
    }

    /**
     * If Zoom Level is different then set this away and track it.
     * The adjust the taxi markers
     * @param zoom The new map Zoom Level
     */
    private fun setZoom(zoom: Float) {
        // Changes of 0.05 or less are ignored so that small camera changes do not update every
        // vehicle marker. From 14.0, a move to 14.03 is dropped but 14.1 is applied.
        if (abs(zoom - this.zoom) > 0.05) {
            this.zoom = zoom
            vehicleMarker?.zoom = zoom
            vehicleMarkers.forEach { (_, marker) ->
                marker.zoom = zoom
            }

            // Built only when the zoom has passed the threshold.
            EVENT_MAP_ZOOM(zoom)
        }
    }

    /**
     * Null markers are skipped. Otherwise the marker is added or removed, and both paths republish
     * the list.
     */
    private fun showMarker(show: Boolean, it: BaseMarker?) {
        if (it != null) {
            if (show) {
                addMarker(it)
            } else {
                removeMarker(it)
            }
        }
    }

    /**
     * A new marker is kept only while the state is tracking, and TRACK_BOOKING is the only state
     * with isTracking. If a marker already exists it is updated in place, so the same object stays
     * on the map; if not, the new one is added. In any other state, or when the new marker is
     * null, the old one is removed and null is returned for the caller to store.
     */
    @Suppress("SameParameterValue")
    private fun updateAddressMarker(
        oldMarker: AddressMarker?,
        newMarker: AddressMarker?
    ): AddressMarker? {
        return if (state.isTracking && newMarker != null) {
            if (oldMarker != null) {
                oldMarker.updateMarker(newMarker)
                oldMarker
            } else {
                addMarker(newMarker)
                newMarker
            }
        } else {
            removeMarker(oldMarker)
            null
        }
    }

    /**
     * Builds a marker for each supplied point and reconciles it with the stored one, in the order
     * fob, pickup, via1, via2, drop-off. The ETA appears on at most one marker, chosen by
     * etaStage.
     */
    private fun updateAddresses(
        fob: LatLng?,
        pickup: LatLng?,
        via1: LatLng?,
        via2: LatLng?,
        dropOff: LatLng?,
        eta: Int?,
        etaStage: Int?
    ) {
        val pickupColour = settingsController.pickupColour
        val dropOffColour = settingsController.dropOffColour
        // Via Colour is the Blend of Pick and Drop
        val viaColour = ColorUtils.blendARGB(pickupColour, dropOffColour, 0.5f)
        // via1 sits a third of the way from the pickup colour to the drop-off colour. via2 sits a
        // third of the way from via1 to drop-off, about 55% overall (0.33 + 0.67 × 0.33). A single
        // via uses the 50% blend.
        val via1Colour = ColorUtils.blendARGB(pickupColour, dropOffColour, 0.33f)
        val via2Colour = ColorUtils.blendARGB(via1Colour, dropOffColour, 0.33f)

        // Label sides come from the bearing from pickup to fob, and only when fob, pickup and eta
        // are all present. The first value of each pair labels the fob marker and the second
        // labels the pickup marker. The ranges are closed and checked in order, so a shared edge
        // goes to the earlier branch: 45f gives TOP_CENTRE and BOTTOM_CENTRE, while 60f gives
        // TOP_LEFT and BOTTOM_LEFT. A value outside every range, such as NaN, falls back to
        // BOTTOM_RIGHT and TOP_RIGHT, the same as the missing-input case.
        val (pickupPos, dropOffPos) = if (fob != null && pickup != null && eta != null) {
            val bearing = pickup.bearingTo(fob)
            when (bearing) {
                in -180f..-135f -> Pair(
                    AddressMarker.LabelGravity.BOTTOM_CENTRE,
                    AddressMarker.LabelGravity.TOP_CENTRE
                )
                in -135f..-90f -> Pair(
                    AddressMarker.LabelGravity.BOTTOM_RIGHT,
                    AddressMarker.LabelGravity.TOP_RIGHT
                )
                in -90f..-45f -> Pair(
                    AddressMarker.LabelGravity.TOP_RIGHT,
                    AddressMarker.LabelGravity.BOTTOM_RIGHT
                )
                in -45f..45f -> Pair(
                    AddressMarker.LabelGravity.TOP_CENTRE,
                    AddressMarker.LabelGravity.BOTTOM_CENTRE
                )
                in 45f..90f -> Pair(
                    AddressMarker.LabelGravity.TOP_LEFT,
                    AddressMarker.LabelGravity.BOTTOM_LEFT
                )
                in 90f..135f -> Pair(
                    AddressMarker.LabelGravity.BOTTOM_LEFT,
                    AddressMarker.LabelGravity.TOP_LEFT
                )
                in 135f..180f -> Pair(
                    AddressMarker.LabelGravity.BOTTOM_CENTRE,
                    AddressMarker.LabelGravity.TOP_CENTRE
                )
                else -> Pair(
                    AddressMarker.LabelGravity.BOTTOM_RIGHT,
                    AddressMarker.LabelGravity.TOP_RIGHT
                )
            }
        } else {
            Pair(
                AddressMarker.LabelGravity.BOTTOM_RIGHT,
                AddressMarker.LabelGravity.TOP_RIGHT
            )
        }

        // The fob marker reuses the pickup colour, is flagged isFob and never carries an ETA.
        var newMarker: AddressMarker? = if (fob != null) {
            AddressMarker(
                latLng = fob,
                eta = null,
                colour = pickupColour,
                isFob = true,
                labelGravity = pickupPos
            )
        } else {
            null
        }
        fobMarker = updateAddressMarker(fobMarker, newMarker)

        newMarker = if (pickup != null) {
            AddressMarker(
                latLng = pickup,
                eta = if (etaStage != null && etaStage == 0) eta else null,
                colour = pickupColour,
                labelGravity = dropOffPos
            )
        } else {
            null
        }
        pickupMarker = updateAddressMarker(pickupMarker, newMarker)

        // Via markers get no labelGravity, so AddressMarker's default applies.
        newMarker = if (via1 != null) {
            AddressMarker(
                latLng = via1,
                eta = if (etaStage != null && etaStage == 1) eta else null,
                colour = if (via2 != null) via1Colour else viaColour
            )
        } else {
            null
        }
        via1Marker = updateAddressMarker(via1Marker, newMarker)

        newMarker = if (via2 != null) {
            AddressMarker(
                latLng = via2,
                eta = if (etaStage != null && etaStage == 2) eta else null,
                colour = via2Colour
            )
        } else {
            null
        }
        via2Marker = updateAddressMarker(via2Marker, newMarker)

        // The drop-off shows the ETA at stage 3, or when the stage points at a via that is absent:
        // with no via1, stage 1 lands here, and with no via2, stage 2 does.
        newMarker = if (dropOff != null) {
            AddressMarker(
                latLng = dropOff,
                eta = if ((via1 == null && etaStage != null && etaStage == 1)
                    || (via2 == null && etaStage != null && etaStage == 2)
                    || (etaStage != null && etaStage == 3)
                ) eta else null,
                colour = dropOffColour
            )
        } else {
            null
        }
        dropOffMarker = updateAddressMarker(dropOffMarker, newMarker)
    }

    /**
     * Keeps the one marker for the offered or tracked taxi. Because && binds before ||, the marker
     * is removed when the state is neither driver-offered nor tracking, or when the point fails
     * isNullIsland.
     */
    private fun updateVehicle(newTaxiWrapper: TrackingViewModel.TaxiWrapper?) {
        if (!state.isDriverOffered && !state.isTracking || newTaxiWrapper?.point.isNullIsland()) {
            removeMarker(vehicleMarker)
            vehicleMarker = null
        } else {
            val oldMarker = vehicleMarker
            val lastLatLng = oldMarker?.position
            val newPosition = newTaxiWrapper!!.point
            // A heading of -1f means the bearing is computed from the previous marker position to
            // the new point. With no previous marker, the -1f is passed through unchanged.
            val newBearing = if (lastLatLng != null && newTaxiWrapper.heading == -1f) {
                lastLatLng.bearingTo(newTaxiWrapper.point)
            } else {
                newTaxiWrapper.heading
            }

            val newMarker = VehicleMarker(
                incomingPosition = newPosition,
                incomingRotation = newBearing,
                incomingZoom = zoom,
                callSign = newTaxiWrapper.callSign,
                vendorId = "",
                MIN_ZOOM,
                SHRINK_RATE
            )

            // A key change replaces the marker, fading the old one out and the new one in. An
            // equal key keeps the existing marker and updates it using the wrapper's duration.
            if (oldMarker == null ||
                oldMarker.key != newMarker.key
            ) {
                // Remove Old & Place New
                removeMarker(oldMarker, true)
                addMarker(newMarker, true)
                vehicleMarker = newMarker
            } else {
                oldMarker.updateMarker(newMarker, newTaxiWrapper.duration)
            }
        }
    }

    /**
     * Converts feed entries to map markers keyed by key; missing call signs and vendor ids become
     * empty strings. If two entries share a key, associateBy keeps the later one. When the state
     * shows cars, the stored set is diffed: stored keys missing from the feed fade out, matching
     * keys update in place, and new keys fade in.
     */
    private fun updateVehicles(vehicles: List<com.ralvirex.premiumapp3.feeddata.VehicleMarker>) {
        val newVehicles =
            vehicles.map { marker ->
                val vehicleMarker = VehicleMarker(
                    incomingPosition = marker.vehicleLatLng,
                    incomingRotation = marker.vehicleHeading,
                    incomingZoom = zoom,
                    callSign = marker.vehicleCallSign ?: "",
                    vendorId = marker.vehicleVendorId ?: "",
                    MIN_ZOOM,
                    SHRINK_RATE
                )

                vehicleMarker
            }.associateBy { it.key }.toMutableMap()

        if (state.showCars) {
            // Remove all not present in the new set of marker
            val removeThese = vehicleMarkers.filter { (allKey, _) ->
                newVehicles[allKey] == null
            }

            removeThese.forEach { (key, oldVehicle) ->
                removeMarker(oldVehicle, true)
                vehicleMarkers.remove(key)
            }

            newVehicles.forEach { (key, newVehicle) ->
                val matchingVehicle = vehicleMarkers[key]
                if (matchingVehicle != null) {
                    matchingVehicle.updateMarker(newVehicle)
                } else {
                    addMarker(newVehicle, true)
                    vehicleMarkers[key] = newVehicle
                }
            }
        } else {
            // With cars hidden, every stored marker comes off the map and the new set is stored
            // without being added. refreshState adds them once a state with showCars is applied.
            vehicleMarkers.forEach { (_, m) ->
                removeMarker(m)
            }

            vehicleMarkers.clear()
            vehicleMarkers.putAll(newVehicles)
        }
    }

    /**
     * Uses the night style string when night mode is on and the day style otherwise, wrapped in
     * MapStyleOptions; null when the chosen style is absent.
     */
    val mapStyle: MapStyleOptions?
        get() {
            val mapStyle = if (settingsController.isNightMode) settingsController.mapStyleNight else settingsController.mapStyle

            return if (mapStyle != null) {
                MapStyleOptions(mapStyle)
            } else {
                null
            }
        }

    /**
     * Clears the address markers and the single taxi but leaves the feed vehicles in place.
     */
    @Subscribe
    fun handle(event: EVENT_CLEAR_TAXI_LOCATION) {
        clearAddressesAndVehicle()
    }

    /**
     * Records the settled camera so that later refreshMap calls return to it. Then sends the
     * visible region's far-left and near-right corners together with the target.
     */
    fun onCameraIdle(cameraPosition: CameraPosition, projection: Projection) {
        lastLatLng = cameraPosition.target
        lastZoom = cameraPosition.zoom

        EVENT_MAP_MOVE(
            projection.visibleRegion.farLeft,
            projection.visibleRegion.nearRight,
            lastLatLng
        )
    }

    /**
     * Updates vehicle zoom when it has changed past the threshold, passes the centre to
     * LocationController and re-reports the screen points for the state.
     */
    fun onCameraMove(cameraPosition: CameraPosition) {
        setZoom(cameraPosition.zoom)
        LocationController.setMapLatLng(cameraPosition.target)
        sendScreenPosition()
    }

    /**
     * The flag tells receivers whether the move began from a user gesture.
     */
    fun onCameraMoveStarted(reason: Int) {
        EVENT_MAP_MOVE(reason == OnCameraMoveStartedListener.REASON_GESTURE)
    }

    /**
     * Unregisters from Bus so the cleared ViewModel stops receiving events.
     */
    override fun onCleared() {
        super.onCleared()
        Bus.unregisterSubscriber(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    /**
     * Removes every marker when the observed owner is destroyed. The ViewModel stays registered on
     * Bus until onCleared.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        clear()
    }

    /**
     * Reapplies the current state once the map has loaded.
     */
    fun onMapLoaded() {
        refreshState()
    }

    /**
     * Resets the zoom to 14; setZoom applies it only if the stored zoom differs by more than 0.05.
     * Re-posts the current padding even if it is null. If lastLatLng is not usable, seeds it from
     * the camera target or LocationController. Re-posts any stored route so a map that becomes
     * ready later still gets it.
     */
    fun onMapReady(cameraPosition: CameraPosition) {
        lastZoom = 14f
        setZoom(14f)
        mapPaddingLiveData.post(padding)

        if (lastLatLng.isNullIsland()) {
            lastLatLng = if (cameraPosition.target.isNullIsland()) {
                LocationController.getBestLatLng()
            } else {
                cameraPosition.target
            }
        }

        if (routeOptions != null) {
            routeLiveData.post(routeOptions)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    /**
     * Constructs EVENT_MAP_READY every time the owner resumes.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        EVENT_MAP_READY()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Reapplies marker visibility for the current state, then the location layer and the camera.
     * Addresses are shown while tracking, awaiting a driver or driver-offered, though only
     * tracking keeps address markers. The vehicle condition reduces to isTracking ||
     * isDriverOffered, since its first clause ends in && false. Feed vehicles follow showCars.
     */
    fun refreshState() {
        val showAnyAddress = state.isTracking || state.isAwaitingDriver || state.isDriverOffered

        showMarker(
            (
                !(
                    state.isTracking ||
                        state.isDriverOffered
                    ) && false
                ) || state.isTracking || state.isDriverOffered,
            vehicleMarker
        )
        showMarker(showAnyAddress, pickupMarker)
        showMarker(showAnyAddress, via1Marker)
        showMarker(showAnyAddress, via2Marker)
        showMarker(showAnyAddress, dropOffMarker)
        showMarker(showAnyAddress, fobMarker)

        vehicleMarkers.forEach { (_, m) ->
            showMarker(state.showCars, m)
        }

        setMyLocationEnabled(state.isLocationEnabled)
        refreshMap()
    }

    @Subscribe
    fun handle(event: EVENT_TAXI_LOCATION) {
        updateVehicle(event.taxi)
    }

    @Subscribe
    fun handle(event: EVENT_TRACKING_MARKERS) {
        updateAddresses(
            event.fob,
            event.pickup,
            event.via1,
            event.via2,
            event.dropOff,
            event.eta,
            event.etaStage
        )
    }

    @Subscribe
    fun handle(event: EVENT_GET_VEHICLE_MARKERS_RESPONSE) {
        // A null list is ignored and the current vehicles are left as they are.
        event.vehicleMarkers?.let {
            updateVehicles(it)
        }
    }

    @Subscribe
    fun handle(event: EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP) {
        // While awaiting a driver the shown vehicles are kept. In every other state they are
        // dropped, and the next response rebuilds them.
        if (state == STATE.AWAITING_DRIVER) {
            return
        }

        clearVehicles()
    }

    @Subscribe
    fun handle(event: EVENT_SHOW_ROUTE) {
        // A null route clears the stored options and posts null. Otherwise the route is drawn as a
        // 3dp geodesic line with round caps and joints in the pickup colour resource.
        routeOptions = if (event.route != null) {
            PolylineOptions()
                .addAll(event.route)
                .startCap(RoundCap())
                .endCap(RoundCap())
                .geodesic(true)
                .jointType(JointType.ROUND)
                .color(ContextCompat.getColor(ApplicationInstance.context, R.color.pickup_colour))
                .width(UiUtility.getDPToPixels(3))
        } else {
            null
        }

        routeLiveData.postValue(routeOptions)
    }

    @Subscribe
    fun handle(event: EVENT_MAP_CONFIG) {
        // The only place state changes; refreshState applies it right away.
        state = event.state
        refreshState()
    }

    @Subscribe
    fun handle(event: EVENT_UI_UPDATE_MAP_PADDING) {
        val newPadding = Padding(
            event.left,
            event.top,
            event.right,
            event.bottom
        )

        // An unchanged padding is dropped so that observers are not posted the same value again.
        // The first padding is always posted.
        if (padding != null) {
            if (padding!!.isSame(newPadding)) {
                return
            }
        }

        padding = newPadding
        mapPaddingLiveData.post(padding)
    }

    @Subscribe
    fun handle(event: EVENT_SHOW_MAP) {
        showMapLiveData.post(Pair(event.isShow, event.isAnimate))
    }

    @Subscribe
    fun handle(event: EVENT_MAP_BOUNDS_UPDATED) {
        // Ignored unless the state has useBounds. Otherwise it stores the corners, duration and
        // padding, refreshes (bounds take priority in refreshMap) and re-reports the screen
        // points.
        if (!state.useBounds) { return }

        northEastBounds = event.northEastBounds
        southWestBounds = event.southWestBounds
        animationDuration = event.animationDuration
        paddingBounds = event.padding
        refreshState()
        sendScreenPosition()
    }

    @Subscribe
    fun handle(event: EVENT_MOVE_MAP_POSITION) {
        // Only a usable point in a booking, tracking or awaiting-driver state moves the camera.
        // Clearing both corners makes refreshMap take the single-point branch, using the event's
        // zoom and duration with no bounds padding.
        if (!event.latLng.isNullIsland() && (state.isBooking || state.isTracking || state.isAwaitingDriver)) {
            northEastBounds = null
            southWestBounds = null

            animationDuration = event.duration
            paddingBounds = 0

            lastLatLng = event.latLng
            animateMove = event.animate
            lastZoom = event.zoom

            refreshState()
        }
    }

    @Subscribe
    fun handle(event: EVENT_PERMISSION_ACTION_REQUEST) {
        // Re-runs refreshState, which lets setMyLocationEnabled post the location flag if
        // permission is now present.
        refreshState()
    }

    @Subscribe
    fun handle(event: EVENT_GET_SCREEN_POSITION) {
        sendScreenPosition()
    }

    /**
     * Each state is a fixed set of flags read across the class. isLocationEnabled drives
     * setMyLocationEnabled, useBounds gates bounds events and showCars governs feed vehicles.
     * isBooking, isTracking, isAwaitingDriver and isDriverOffered gate camera moves, address
     * markers and the single vehicle marker.
     */
    enum class STATE(
        val isLocationEnabled: Boolean,
        val useBounds: Boolean,
        val showCars: Boolean,
        val isAwaitingDriver: Boolean = false,
        val isDriverOffered: Boolean = false,
        val isBooking: Boolean = false,
        val isTracking: Boolean = false
    ) {
        // Nothing to do with bounds being active
        CURRENT_LOCATION(
            isLocationEnabled = true,
            isBooking = true,
            useBounds = false,
            showCars = true
        ),

        /**
         * Same as CURRENT_LOCATION except that feed vehicles are hidden.
         */
        SET_ADDRESS(
            isLocationEnabled = true,
            isBooking = true,
            useBounds = false,
            showCars = false
        ),

        // Bounds active along with Taxi markers but no actual addresses
        CONFIRMED_JOURNEY(
            isLocationEnabled = false,
            isBooking = true,
            useBounds = true,
            showCars = true
        ),

        // Bounds active along with Taxi markers but no addresses
        PLACED_BOOKING(
            isLocationEnabled = true,
            useBounds = true,
            isBooking = false,
            showCars = true
        ),

        // Waiting for Driver, All addresses and taxi markers, and Bounds active
        AWAITING_DRIVER(
            isLocationEnabled = true,
            isAwaitingDriver = true,
            isBooking = false,
            useBounds = true,
            showCars = true
        ),

        // Driver offered, All addresses and the offered vehicle, and Bounds active
        DRIVER_OFFERED(
            isDriverOffered = true,
            isLocationEnabled = true,
            isBooking = false,
            useBounds = true,
            showCars = false
        ),

        /**
         * Every flag is false: no location layer, no bounds, no cars, no address markers and no
         * EVENT_MOVE_MAP_POSITION moves, and sendScreenPosition posts nothing.
         */
        SET_JOURNEY(
            isLocationEnabled = false,
            isBooking = false,
            useBounds = false,
            showCars = false
        ),

        // Tracking Booking only, bounds are active
        TRACK_BOOKING(
            isLocationEnabled = true,
            useBounds = true,
            isBooking = false,
            isTracking = true,
            showCars = false
        ),

        /**
         * Bounds count and feed vehicles are hidden; sendScreenPosition reports the rebook pickup.
         */
        PICKUP_CHOICE(
            isLocationEnabled = true,
            useBounds = true,
            isBooking = false,
            showCars = false
        );
    }

    /**
     * Single-point states fill only pickup.
     */
    data class BookingPoints(
        val pickup: LatLng?,
        val via1: LatLng? = null,
        val via2: LatLng? = null,
        val dropOff: LatLng? = null
    )

    data class Padding(
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int
    ) {
        /**
         * Compares all four sides; returns false for null.
         */
        fun isSame(other: Padding?) =
            other != null &&
                left == other.left &&
                right == other.right &&
                top == other.top &&
                bottom == other.bottom
    }

    /**
     * MIN_ZOOM and SHRINK_RATE are passed positionally to every VehicleMarker; STANDARD_ZOOM_LEVEL
     * is the starting zoom.
     */
    companion object {
        private const val SHRINK_RATE = 1.2f
        private const val MIN_ZOOM = 10f
        private const val STANDARD_ZOOM_LEVEL = 14f
    }
}
