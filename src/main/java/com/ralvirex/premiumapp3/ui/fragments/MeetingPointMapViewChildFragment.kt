/*
 * Shows a gesture-free Google map of the pickup area's meeting points and keeps the camera on
 * whichever point is selected. onViewCreated reads the area from the booking pickup, decodes an
 * optional polygon, picks the selected point and builds a tinted marker icon, then requests the
 * map. onMapReady styles the map, draws the area outline and the markers, and fits the camera to
 * all of them. After that, bus padding events, marker clicks and setSelectedMeetingPoint only
 * change the padding, report a tapped index or move the camera to the selected point.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.core.graphics.ColorUtils

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_MAP_MEETING_POINT_CLICKED
import com.ralvirex.premiumapp3.events.EVENT_MEETING_POINT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.feeddata.EnhancedPopular
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.moveCentre
import com.ralvirex.premiumapp3.utils.toBoundsFromRadiusToSide
import com.ralvirex.premiumapp3.utils.UiUtility
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.maps.android.PolyUtil

import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject

class MeetingPointMapViewChildFragment : SupportMapFragment(), GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {
    companion object {
        /**
         * Bundle key under which the selected meeting point is saved and restored.
         */
        private const val SELECTED_MEETING_POINT = "selectedMeetingPoint"
    }

    /**
     * Null until onMapReady and again after onDestroyView, so each map call goes through ?. and
     * does nothing outside that window.
     */
    private var map: GoogleMap? = null
    private val settingsController: SettingsController by inject()
    /**
     * Holds the markers in the order they were added from meetingPointList; a marker's position
     * here is the index onMarkerClick reports.
     */
    private val markers: MutableList<Marker> = mutableListOf()
    private var meetingPointList: ArrayList<EnhancedPopular.MeetingPoint>? = null
    private var polygon: List<LatLng>? = null
    private var centre: LatLng? = null
    private var radius: Long = 0
    /**
     * Alpha on a 0–255 scale: 51 is 51/255, so the area fill is drawn at 20% opacity.
     */
    private val polygonAlpha: Int = 51
    /**
     * Stores the last padding received, so it can be applied once the map exists and repeated
     * identical events can be skipped.
     */
    private var mMapFramePadding: EVENT_UI_UPDATE_MAP_PADDING? = null
    private var selectedMeetingPoint: EnhancedPopular.MeetingPoint? = null
    private val permissionsController: PermissionsController by inject()

    /**
     * Assigned in onViewCreated before the map is requested, so it is set by the time drawOnMap
     * finds a non-null map.
     */
    private lateinit var otherIcon: Bitmap

    /**
     * Rebuilds the markers from scratch. Every marker it adds is tagged, so the loop removes all
     * earlier ones first, and repeated calls from onResume and onMapReady do not stack duplicates.
     */
    private fun drawOnMap() {
        map?.let { googleMap ->
            // Remove ones already on the map
            for (marker in markers) {
                marker.tag?.let { marker.remove() }
            }
            markers.clear()
            meetingPointList?.forEach { meetingPoint ->
                val markerOptions = MarkerOptions()
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(otherIcon))
                markerOptions.anchor(0.5f, 0.5f)
                // Each meeting point needs location_2 here; a null location throws.
                markerOptions.position(meetingPoint.location_2!!)
                // addMarker can return null, and only markers that were actually added are
                // tracked.
                googleMap.addMarker(markerOptions)?.let {
                    it.tag = "Added"
                    markers.add(it)
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun setMyLocationEnabled() {
        // Only signed-in users get the my-location dot. Without the Location permission the
        // controller is asked to check it instead, and the dot stays off on this pass.
        if (ProfileController.isLoggedIn()) {
            if (permissionsController.hasModulePermission(PermissionsController.Modules.Location)) {
                map?.isMyLocationEnabled = true
            } else {
                permissionsController.checkModulePermission(PermissionsController.Modules.Location, false)
            }
        }
    }

    /**
     * Needs both a stored padding and a map. It runs from onMapReady and from the padding event,
     * so whichever of the two arrives second applies the padding.
     */
    private fun updateMapPadding() {
        mMapFramePadding?.let { padding ->
            map?.let {
                try {
                    it.setPadding(padding.left, padding.top, padding.right, padding.bottom)
                } catch (ex: Exception) {
                    // Padding failures are ignored
                }
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_UI_UPDATE_MAP_PADDING) {
        // Padding equal by isSame is ignored, so repeated events don't restart the recentre
        // animation.
        if (mMapFramePadding != null && mMapFramePadding!!.isSame(event)) {
            return
        }
        mMapFramePadding = event
        updateMapPadding()
        // The new padding shifts the visible centre, so the camera pans back to the selected point
        // over 500 ms.
        selectedMeetingPoint?.let {
            val location = it.location_2
            location?.let { loc -> map?.animateCamera(CameraUpdateFactory.newLatLng(loc), 500, null) }
        }

    }

    override fun onCameraIdle() {
        EVENT_MEETING_POINT_MAP_MOVE(false)
    }

    override fun onCameraMoveStarted(reason: Int) {
        EVENT_MEETING_POINT_MAP_MOVE(true)
    }

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        CrashlyticsController.log("onCreate: MeetingPointMapViewChildFragment")
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so padding events can arrive before the
        // map exists; they are stored until onMapReady.
        Bus.registerSubscriber(this)
    }

    override fun onDestroy() {
        CrashlyticsController.log("onDestroy: MeetingPointMapViewChildFragment")
        Bus.unregisterSubscriber(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        CrashlyticsController.log("onDestroyView: MeetingPointMapViewChildFragment")
        // Clearing and nulling the map makes later drawOnMap, padding and animate calls do nothing
        // until a new onMapReady.
        map?.clear()
        map = null
        super.onDestroyView()
    }

    @SuppressLint("PotentialBehaviorOverride")
    override fun onMapReady(googleMap: GoogleMap) {
        CrashlyticsController.log("onMapReady: MeetingPointMapViewChildFragment")
        // The stroke uses the secondary colour, and the fill is the same colour at polygonAlpha;
        // for example, 0xFF336699 becomes 0x33336699.
        val polyColour = settingsController.secondaryColour
        val polyFillColour = ColorUtils.setAlphaComponent(polyColour, polygonAlpha)
        map = googleMap
        googleMap.let {
            updateMapPadding()
            it.setOnMarkerClickListener(this)
            it.setOnCameraIdleListener(this)
            it.setOnCameraMoveStartedListener(this)

            val mapStyleString = when {
                settingsController.isNightMode -> settingsController.mapStyleNight
                else -> settingsController.mapStyle
            }

            mapStyleString?.let { style ->
                it.setMapStyle(MapStyleOptions(style))
            }

            // All gestures are off, so the camera moves only through the code in this class.
            it.uiSettings?.setAllGesturesEnabled(false)
            it.uiSettings?.isZoomGesturesEnabled = false
            it.uiSettings?.isScrollGesturesEnabled = false
            it.uiSettings?.isMapToolbarEnabled = false
            it.uiSettings?.isIndoorLevelPickerEnabled = false
            it.uiSettings?.isMyLocationButtonEnabled = false
            setMyLocationEnabled()
        }

        // A decoded polygon is drawn in preference to anything else. The circle, with a radius in
        // metres, is drawn only when there is no polygon but a centre exists.
        if (polygon != null) {
            val polyOptions = PolygonOptions()
            polyOptions.fillColor(polyFillColour)
            polyOptions.strokeColor(polyColour)
            polyOptions.strokeJointType(JointType.ROUND)
            polyOptions.strokeWidth(UiUtility.getDPToPixels(1).toFloat())
            polyOptions.addAll(polygon!!)
            map?.addPolygon(polyOptions)
        } else if (centre != null) {
            val cOptions = CircleOptions()
            cOptions.center(centre!!)
            cOptions.radius(radius.toDouble())
            map?.addCircle(cOptions)

        }

        drawOnMap()
        // Build the bounds first as we will need these to move the centre
        val builder = LatLngBounds.builder()

        if (meetingPointList != null) {
            val latLngList = mutableListOf<LatLng>()
            meetingPointList!!.forEach {
                it.location_2?.let { location ->
                    latLngList.add(location)
                }
            }
            for (pos in latLngList) {
                builder.include(pos)
            }
        }

        polygon?.let { coordinates ->
            for (pos in coordinates) {
                builder.include(pos)
            }
        }

        centre?.let {
            val rectangle = toBoundsFromRadiusToSide(
                it,
                radius
            )
            rectangle?.let { b ->
                builder.include(b.southwest)
                builder.include(b.northeast)
            }
        }

        val bounds = builder.build()
        // Requires a selected point with a location. It is set in onViewCreated, which calls
        // getMapAsync last, so it is in place here. The fitted bounds are then re-based on that
        // location through moveCentre.
        val movedBounds = bounds.moveCentre(selectedMeetingPoint!!.location_2!!)
        val width = Resources.getSystem().displayMetrics.widthPixels
        val padding = UiUtility.getDPToPixels(16).toInt()
        // The first update gives an explicit size of screen width by screen width, because the
        // size-free form throws before the map view is laid out. Once the map has loaded, the
        // second update fits the same bounds to the real view with 16dp padding and animates over
        // 500 ms.
        val cameraBoundsUpdate = CameraUpdateFactory.newLatLngBounds(movedBounds, width, width, padding)
        val cameraPaddingUpdate = CameraUpdateFactory.newLatLngBounds(movedBounds, padding)

        // Move the camera to the larger size using bounds.
        map?.moveCamera(cameraBoundsUpdate)

        map?.setOnMapLoadedCallback { map?.animateCamera(cameraPaddingUpdate, 500, null) }
    }

    /**
     * Returning true for this class's markers consumes the click, which suppresses the default
     * info window and camera move; clicks on other markers fall through.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        if (markers.contains(marker)) {
            val meetingPointIndex = markers.indexOf(marker)
            EVENT_MAP_MEETING_POINT_CLICKED(meetingPointIndex)
            return true
        }
        return false
    }

    override fun onResume() {
        CrashlyticsController.log("onResume: MeetingPointMapViewChildFragment")
        super.onResume()
        // Redraws the markers when the fragment returns to the foreground; before the first
        // onMapReady the map is null and this does nothing.
        drawOnMap()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        CrashlyticsController.log("onSaveInstanceState: MeetingPointMapViewChildFragment")
        super.onSaveInstanceState(outState)
        // Saved so that a recreated fragment restores the same selection instead of falling back
        // to the first point.
        outState.putSerializable(SELECTED_MEETING_POINT, selectedMeetingPoint)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        CrashlyticsController.log("onViewCreated: MeetingPointMapViewChildFragment")
        super.onViewCreated(view, savedInstanceState)
        // Requires a pickup with an enhanced popular area and a radius; the !! calls throw
        // otherwise.
        val enhancedAddress = BookingController.pickup!!.enhancedAddress
        val enhancedPopular = enhancedAddress?.enhancedPopular
        // The polygon arrives as an encoded polyline string and is decoded into vertices; a null
        // leaves onMapReady to draw the circle instead.
        polygon = if (enhancedPopular?.polygon != null) {
            PolyUtil.decode(enhancedPopular.polygon)
        } else {
            null
        }
        centre = enhancedPopular?.centre_2
        radius = enhancedPopular?.radius!!
        meetingPointList = enhancedPopular.meetingPoints
        // A fresh start selects the first meeting point, so the list must be non-empty. A restored
        // state reads the point saved by onSaveInstanceState, using the typed API from API 33 on.
        selectedMeetingPoint = if (savedInstanceState == null) {
            meetingPointList!!.first()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                savedInstanceState.getSerializable(SELECTED_MEETING_POINT, EnhancedPopular.MeetingPoint::class.java)!!
            } else {
                savedInstanceState.getSerializable(SELECTED_MEETING_POINT) as EnhancedPopular.MeetingPoint
            }
        }

        val secondaryColour = settingsController.tertiaryColour

        // Background icon color-tint
        val paint = Paint()
        // SRC_IN keeps the icon's alpha shape and replaces its colours with the tertiary colour.
        paint.colorFilter = PorterDuffColorFilter(secondaryColour, PorterDuff.Mode.SRC_IN)

        val unselectedMeetingPoint = BitmapFactory.decodeResource(resources, R.drawable.meeting_point_unselected)
        // The decoded resource is copied as a mutable ARGB_8888 bitmap so a Canvas can draw into
        // it.
        otherIcon = unselectedMeetingPoint.copy(Bitmap.Config.ARGB_8888, true)
        val factor = 1.5f

        // Scales by 1.5; for example, a 40×40 px image becomes 60×60.
        otherIcon = Bitmap.createScaledBitmap(otherIcon, (otherIcon.width * factor).toInt(), (otherIcon.height * factor).toInt(), true)
        Canvas(otherIcon).drawBitmap(otherIcon, 0f, 0f, paint)

        // Requested last, so onMapReady sees the polygon, centre, meeting points, selection and
        // icon already set.
        getMapAsync(this)
    }

    fun setSelectedMeetingPoint(meetingPoint: EnhancedPopular.MeetingPoint) {
        // Selecting the same point again, compared by equals, does nothing. Otherwise the camera
        // pans to the new point's location over 500 ms if the map exists.
        if (selectedMeetingPoint != meetingPoint) {
            selectedMeetingPoint = meetingPoint
            meetingPoint.let {
                val location = it.location_2
                location?.let { loc -> map?.animateCamera(CameraUpdateFactory.newLatLng(loc), 500, null) }
            }
        }
    }
}
