/*
 * Shows a Google map that starts hidden and applies what its view model publishes through
 * LiveData: markers, a route line, padding, camera moves, the my-location layer, visibility fades
 * and screen-position events. onViewCreated asks for the map asynchronously and registers the
 * observers at the same time, so an observer can run before onMapReady stores the map; most map
 * calls go through safe calls and do nothing while it is null. Once the map is ready, its camera
 * and load listeners report back to the view model, each checking that the map field is still set.
 * onDestroyView clears the map and resets the map and route fields, which stops later callbacks
 * from reaching the view model.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.events.EVENT_SCREEN_POSITION
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.utils.isNullIsland
import com.ralvirex.premiumapp3.viewmodels.MapViewModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polyline

class MapViewFragment : SupportMapFragment(), OnMapReadyCallback {

    companion object {
        const val FRAGMENT_TAG = "MapViewFragment"
    }

    private var map: GoogleMap? = null
    private lateinit var rootView: View

    private var route: Polyline? = null
    private var showMapAnimator: ObjectAnimator? = null
    /**
     * Stays true until moveToBounds or moveToLocation first reaches a non-null map without
     * throwing; while it is true, shouldAnimate returns false, so the first camera placement jumps
     * instead of animating.
     */
    private var isFirstMove = true

    private val viewModel: MapViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        CrashlyticsController.log("onCreate: MapViewFragment")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        CrashlyticsController.log("onCreateView: MapViewFragment")
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        // The view model watches this fragment's lifecycle; this runs on each view creation, not
        // only once.
        lifecycle.addObserver(viewModel)

        // make sure it's not visible to start, it gets shown later.
        rootView.alpha = 0F

        return rootView
    }

    override fun onDestroyView() {
        CrashlyticsController.log("onDestroyView: MapViewFragment")
        // Clearing removes the markers and polylines added here, and nulling the field makes the
        // listener guards below stop forwarding events once the view is gone.
        map?.clear()
        map = null
        route = null
        super.onDestroyView()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        CrashlyticsController.log("onMapReady: MapViewFragment")
        map = googleMap

        googleMap.setOnCameraIdleListener {
            // Checks the field rather than the captured googleMap, because the captured reference
            // still exists after onDestroyView.
            if (map != null) {
                viewModel.onCameraIdle(
                    googleMap.cameraPosition,
                    googleMap.projection
                )
            }
        }

        googleMap.setOnCameraMoveStartedListener { reason -> notifyCameraMoveStarted(reason) }

        googleMap.setOnCameraMoveListener { notifyCameraMove(googleMap) }

        googleMap.setOnMapLoadedCallback { notifyMapLoaded() }

        viewModel.mapStyle?.let { mapStyle ->
            googleMap.setMapStyle(mapStyle)
        }

        googleMap.uiSettings.apply {
            // Turns off every gesture first, then turns back on only scroll and zoom, so tilt and
            // rotate stay disabled.
            setAllGesturesEnabled(false)
            isScrollGesturesEnabled = true
            isZoomGesturesEnabled = true
            isMyLocationButtonEnabled = false
            isMapToolbarEnabled = false
            isCompassEnabled = false
            isIndoorLevelPickerEnabled = false
        }

        googleMap.apply {
            isBuildingsEnabled = true
            // The map keeps zoom between 6 and 18; shouldAnimate compares the camera zoom against
            // the map's maxZoomLevel.
            setMaxZoomPreference(18F)
            setMinZoomPreference(6F)
        }

        val cameraPosition = googleMap.cameraPosition

        viewModel.onMapReady(cameraPosition)
    }

    override fun onPause() {
        super.onPause()
        CrashlyticsController.log("onPause: MapViewFragment")
    }

    override fun onResume() {
        super.onResume()
        CrashlyticsController.log("onResume: MapViewFragment")
    }

    override fun onStart() {
        super.onStart()
        CrashlyticsController.log("onStart: MapViewFragment")
    }

    override fun onStop() {
        super.onStop()
        CrashlyticsController.log("onStop: MapViewFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        CrashlyticsController.log("onViewCreated: MapViewFragment")
        super.onViewCreated(view, savedInstanceState)
        // The map arrives later in onMapReady, while the observers below are active right away.
        getMapAsync(this)
        setObservers()
    }

    /**
     * Each observer is tied to viewLifecycleOwner, so updates stop when the view is destroyed.
     * Markers already on the map are skipped, and the rest are added with their animate flag. For
     * screen position, each booking point is turned into a pixel point through the current
     * projection, or null when isNullIsland reports it; no event is sent while the map is null.
     * The lint suppression covers isMyLocationEnabled.
     */
    @SuppressLint("MissingPermission")
    private fun setObservers() {
        // Markers
        viewModel.markersLiveData.observe(
            viewLifecycleOwner,
            Observer { markers ->
                markers
                    .filter { !it.first.isAddedToMap() }
                    .forEach { (baseMarker, animate) ->
                        baseMarker.addMarker(map, animate)
                    }
            }
        )

        // Route
        viewModel.routeLiveData.observe(
            viewLifecycleOwner,
            Observer { polylineOptions ->
                val oldRoute = route
                // The new route is drawn before the old one is removed, so when one route replaces
                // another the two are never both missing. Null options, or a null map, leave route
                // null, and the old line is removed.
                route = polylineOptions?.let {
                    map?.addPolyline(polylineOptions)
                }
                oldRoute?.remove()
            }
        )

        // Location enabled
        viewModel.locationEnabledLiveData.observe(
            viewLifecycleOwner,
            Observer { enabled ->
                map?.isMyLocationEnabled = enabled
            }
        )

        // Screen position
        viewModel.sendScreenPositionLiveData.observe(
            viewLifecycleOwner,
            Observer { bookingPoints ->
                map?.projection?.let { projection ->
                    EVENT_SCREEN_POSITION(
                        if (!isNullIsland(bookingPoints.pickup))
                            projection.toScreenLocation(bookingPoints.pickup!!) else null,
                        if (!isNullIsland(bookingPoints.via1))
                            projection.toScreenLocation(bookingPoints.via1!!) else null,
                        if (!isNullIsland(bookingPoints.via2))
                            projection.toScreenLocation(bookingPoints.via2!!) else null,
                        if (!isNullIsland(bookingPoints.dropOff))
                            projection.toScreenLocation(bookingPoints.dropOff!!) else null
                    )
                }
            }
        )

        // Padding
        viewModel.mapPaddingLiveData.observe(
            viewLifecycleOwner,
            Observer { padding -> padding?.let { applyMapPadding(viewModel, it) } }
        )

        // Show map
        viewModel.showMapLiveData.observe(
            viewLifecycleOwner,
            Observer { (show, animate) -> fadeRootView(show to animate) }
        )

        // Bounds
        viewModel.moveBoundsLiveData.observe(
            viewLifecycleOwner,
            Observer { bounds -> moveToBounds(bounds) }
        )

        // Location
        viewModel.moveLocationLiveData.observe(
            viewLifecycleOwner,
            Observer { locationData -> moveToLocation(locationData) }
        )
    }

    /**
     * refreshState runs only after setPadding succeeds; any exception skips both the log and the
     * refresh.
     */
    private fun applyMapPadding(model: MapViewModel, padding: MapViewModel.Padding) {
        try {
            map?.setPadding(padding.left, padding.top, padding.right, padding.bottom)
            CrashlyticsController.log(
                "Map Padding: " +
                        "${padding.left}, " +
                        "${padding.top}, " +
                        "${padding.right}, " +
                        "${padding.bottom}"
            )
            model.refreshState()
        } catch (exception: Exception) {
            // errors while applying padding are ignored
        }
    }

    /**
     * Cancels a running fade first so that two fades cannot fight over alpha. An animated show
     * waits 350 ms and then fades in over 350 ms, reaching full alpha after 700 ms; an animated
     * hide starts at once. Without animation, alpha is set directly and no animator is kept.
     */
    fun fadeRootView(showMapData: Pair<Boolean, Boolean>) {
        val (show, animate) = showMapData

        showMapAnimator?.cancel()

        var newShowMapAnimator: ObjectAnimator? = null

        if (animate) {
            newShowMapAnimator = ObjectAnimator.ofFloat(rootView, View.ALPHA, if (show) 1F else 0F)
            newShowMapAnimator.duration = 350L
            newShowMapAnimator.startDelay = if (show) 350L else 0L
            newShowMapAnimator.start()
        } else {
            rootView.alpha = if (show) 1F else 0F
        }

        showMapAnimator = newShowMapAnimator
    }

    /**
     * The triple holds the bounds, the edge padding in pixels and the animation duration in
     * milliseconds. If building or applying the update throws, the exception is recorded, the move
     * is dropped and isFirstMove keeps its value.
     */
    fun moveToBounds(triple: Triple<LatLngBounds, Int, Int>) {
        try {
            map?.let { map ->
                val update =
                    CameraUpdateFactory.newLatLngBounds(triple.first, triple.second)
                if (shouldAnimate()) {
                    map.animateCamera(update, triple.third, null)
                } else {
                    map.moveCamera(update)
                }
                isFirstMove = false
            }
        } catch (exception: Exception) {
            CrashlyticsController.recordException(exception)
        }
    }

    /**
     * The triple holds the target, the zoom level and the animation duration in milliseconds;
     * failures are handled the same way as in moveToBounds.
     */
    fun moveToLocation(triple: Triple<LatLng, Float, Int>) {
        try {
            map?.let { map ->
                val update =
                    CameraUpdateFactory.newLatLngZoom(triple.first, triple.second)
                if (shouldAnimate()) {
                    map.animateCamera(update, triple.third, null)
                } else {
                    map.moveCamera(update)
                }
                isFirstMove = false
            }
        } catch (exception: Exception) {
            CrashlyticsController.recordException(exception)
        }
    }

    /**
     * Both callers reach this only inside map?.let, so map is set here. It jumps instead of
     * animating on the first move, when isNullIsland reports the camera target, or when zoom is at
     * the maximum: at zoom 18 with a maximum of 18 it returns false.
     */
    private fun shouldAnimate(): Boolean {
        if (isFirstMove) return false
        val map = map!!
        if (isNullIsland(map.cameraPosition.target)) return false
        val zoom = map.cameraPosition.zoom
        if (zoom >= map.maxZoomLevel) return false
        return true
    }

    /**
     * reason is the move-start reason code from the map listener, passed to the view model
     * unchanged.
     */
    fun notifyCameraMoveStarted(reason: Int) {
        if (map != null) {
            viewModel.onCameraMoveStarted(reason)
        }
    }

    private fun notifyCameraMove(googleMap: GoogleMap) {
        if (map != null) {
            viewModel.onCameraMove(googleMap.cameraPosition)
        }
    }

    /**
     * Runs from the map-loaded callback and is forwarded only while the map field is set.
     */
    fun notifyMapLoaded() {
        if (map != null) {
            viewModel.onMapLoaded()
        }
    }
}
