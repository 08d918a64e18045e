/*
 * Tracks the device's position through LocationManager's GPS and network providers while the user
 * is signed in and the location permission is held, and picks a position to start from when there
 * is no fix. Listening starts on first use when already signed in, and again on EVENT_INITIALISE
 * and EVENT_PERMISSION_ACTION_REQUEST; isListening turns repeat starts into no-ops, and
 * EVENT_LOG_OUT stops it and drops the fix. Each fix is stored in preferences and announced as
 * EVENT_NEW_LOCATION, so getBestLatLng can fall back, in order, to the map's centre, the stored
 * fix, then the settings' default.
 */
package com.ralvirex.premiumapp3.services

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_NEW_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.EmptyAddress
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The device's location while the user is signed in (once the location permission is granted),
 * the map's centre, and the best position to start from when neither is known.
 */
object LocationController : KoinComponent {

    /**
     * Updates come at most every 5,000 ms and only after a move of at least 10 m; both bounds go
     * to requestLocationUpdates for each provider.
     */
    private const val MIN_TIME_MS = 5_000L
    private const val MIN_DISTANCE_M = 10f

    /**
     * The address shown when the map's centre has no address.
     */
    val FAILED_ADDRESS = AppAddress(EmptyAddress(0.0, 0.0))

    private val permissionsController: PermissionsController by inject()
    private val settingsController: SettingsController by inject()

    /**
     * The newest fix from either provider; null until one arrives, and again after sign-out.
     */
    private var currentLocation: Location? = null
    /**
     * Set only through setMapLatLng and never cleared here, so it is still used after sign-out.
     */
    private var mapLatLng: LatLng? = null
    /**
     * True only when at least one provider was registered, so a start with both providers off can
     * be retried by a later event.
     */
    private var isListening = false

    private val locationManager: LocationManager
        get() = ApplicationInstance.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * One listener serves both providers, so the single removeUpdates call in stopListening
     * detaches both; the latest fix wins, whichever provider sent it.
     */
    private val listener = LocationListener { location ->
        currentLocation = location
        PreferencesController.setLastKnownLocation(location)
        EVENT_NEW_LOCATION()
    }

    /**
     * Subscribing happens here, so the object must have been touched once before its handlers
     * receive any event.
     */
    init {
        Bus.registerSubscriber(this)
        // First touched after the sign-in's EVENT_INITIALISE (a fresh start): listen from now.
        if (ProfileController.isLoggedIn()) ServiceController.runOnMainThread { startListening() }
    }

    val currentLatLng: LatLng?
        get() = currentLocation?.let { LatLng(it.latitude, it.longitude) }

    fun getCurrentLocation(): Location? = currentLocation

    /**
     * The device's position, else the map's centre, else the last one stored, else the agent's
     * default location.
     */
    fun getBestLatLng(): LatLng {
        // Example: no fix, no map centre and a stored 0.0,0.0 fall through to the settings'
        // default, and to 0.0,0.0 when that is null too.
        currentLatLng?.let { return it }
        mapLatLng?.let { return it }
        val last = PreferencesController.lastKnownLocation
        // A stored position of exactly 0.0,0.0 counts as none; one non-zero coordinate is enough
        // to use it.
        if (last.latitude != 0.0 || last.longitude != 0.0) return LatLng(last.latitude, last.longitude)
        return settingsController.defaultLocation ?: LatLng(0.0, 0.0)
    }

    fun setMapLatLng(latLng: LatLng) {
        mapLatLng = latLng
    }

    @SuppressLint("MissingPermission")
    private fun startListening() {
        // hasModulePermission accepts fine or coarse location; that check is what the suppressed
        // lint warning cannot see.
        if (isListening || !permissionsController.hasModulePermission(PermissionsController.Modules.Location)) return
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .filter { locationManager.isProviderEnabled(it) }
        // A cached fix seeds currentLocation only while none is set, so with both providers on,
        // the GPS one is kept, being first in the list.
        providers.forEach { provider ->
            locationManager.getLastKnownLocation(provider)?.let { if (currentLocation == null) currentLocation = it }
            // Fixes are delivered on the main looper, the same thread that start and stop run on.
            locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, listener, Looper.getMainLooper())
        }
        isListening = providers.isNotEmpty()
    }

    private fun stopListening() {
        locationManager.removeUpdates(listener)
        isListening = false
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        // Starting is moved to the main thread, where every start and stop of listening runs.
        ServiceController.runOnMainThread { startListening() }
    }

    @Subscribe
    fun handle(event: EVENT_PERMISSION_ACTION_REQUEST) {
        ServiceController.runOnMainThread { startListening() }
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        ServiceController.runOnMainThread { stopListening() }
        // The fix is dropped at once; the last location stored in preferences is kept.
        currentLocation = null
    }
}
