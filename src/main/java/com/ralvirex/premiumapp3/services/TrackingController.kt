/*
 * Runs booking tracking from a single shared object. It sends cancel, release, route, car detail
 * and car location requests, then receives their results through the event bus or callbacks. It
 * turns those results into app events, saved routes or LiveData updates. Route requests are
 * checked against one pending routeRequest, which active and confirmed routes share, so only the
 * newest request's response is delivered. Inaccurate vehicle points are batched in snapQueue and
 * snapped with at most one request in flight, spaced at least minSnapDelay apart. Each batch
 * starts from the last snapped point.
 */
package com.ralvirex.premiumapp3.services

import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_BOOKING_ROUTE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_DETAILS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_RELEASE_BOOKING_RESPONSE
import com.ralvirex.premiumapp3.feed.AppCancelBooking
import com.ralvirex.premiumapp3.feed.GetBookingRoute
import com.ralvirex.premiumapp3.feed.GetCarDetails
import com.ralvirex.premiumapp3.feed.GetCarLocation
import com.ralvirex.premiumapp3.feed.GetGoogleRoute
import com.ralvirex.premiumapp3.feed.GetPointSnapToRoad
import com.ralvirex.premiumapp3.feed.GetRouteSnapToRoad
import com.ralvirex.premiumapp3.feed.ReleaseBooking
import com.ralvirex.premiumapp3.feed.cache.CheckGetGoogleRouteCache
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.data.GetGoogleRouteRequest
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.Timer
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import java.util.LinkedList
import java.util.TimerTask
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object TrackingController : KoinComponent {

    private val bookingListController: BookingListController by inject()
    private val presentationController: PresentationController by inject()

    /**
     * Non-null while a snap request is in flight; getSnapToRoad starts nothing until
     * onPointSnapToRoadResponse clears it.
     */
    private var getPointSnapToRoadTask: Tasks.Deferred? = null
    /**
     * Time of the last snap request or direct send, in epoch milliseconds; 0 after a call sign
     * change so the next batch is not delayed.
     */
    private var lastSnapRequest: Long = 0L
    /**
     * The route request still awaiting a response, shared by active and confirmed routes; a newer
     * request of either kind makes the older response be ignored.
     */
    private var routeRequest: GetGoogleRouteRequest? = null
    /**
     * snapCallSign, snapQueueAccuracy and snapQueueHeading describe the queued batch and are set
     * whenever snapQueue holds points, which the !! reads in getSnapToRoad rely on.
     */
    private var snapCallSign: String? = null
    private var snapQueueAccuracy: Float? = null
    private var snapQueueHeading: Float? = null
    /**
     * Pending retry scheduled when a snap is requested too soon.
     */
    private var snapTimer: TimerTask? = null

    private val minSnapDelay = 15.seconds
    private const val MIN_ACCURACY_FOR_SNAP = 10f
    /**
     * Upper bound for the queued accuracy, also used when no accuracy is given.
     */
    private const val MAX_SNAP_RADIUS = 50f
    private val snapQueue = mutableListOf<LatLng>()
    var activeRouteLiveData = MutableLiveData<GetGoogleRoute>()
    var confirmedRouteLiveData = MutableLiveData<GetGoogleRoute>()

    init {
        // Registration makes the @Subscribe handlers below receive task results.
        Bus.registerSubscriber(this)
    }

    fun getBooking(bookingId: Int): BookingContent? =
        bookingListController.getBooking(bookingId)

    @Subscribe
    fun handle(response: AppCancelBooking) {
        // Dismiss runs before the state check, so it fires for every delivered state, RUNNING
        // included.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        // Update booking list cache if successful, show the failure otherwise
        when (response.state) {
            Tasks.State.SUCCESS -> {
                // Cache is updated first, then the status is re-checked, and only then is the
                // cancellation announced.
                bookingListController.cancelAndUpdateBookingListCache(response.bookingId)
                sendCheckBookingStatus(response.bookingId)
                EVENT_BOOKING_CANCELLATION_RESPONSE()
            }
            Tasks.State.FAILED, Tasks.State.TIMEOUT ->
                presentationController.showBookingCancellationFailure(getBooking(response.bookingId))
            Tasks.State.RUNNING -> Unit
        }
    }

    fun sendBookingReleaseRequest(bookingId: Int) {
        ReleaseBooking.perform(bookingId)
    }

    fun sendCancelBooking(bookingId: Int) {
        // This progress view is dismissed by handle(AppCancelBooking).
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        AppCancelBooking.perform(bookingId)
    }

    fun sendCheckBookingStatus(bookingId: Int) {
        bookingListController.sendCheckBookingStatus(bookingId)
    }

    fun sendGetActiveRoute(start: LatLng?, via: LatLng?, end: LatLng?) {
        // Nothing is sent without both ends, and a request equal to the pending one is skipped, so
        // repeated calls with the same points query once.
        if (start != null && end != null) {
            // The single via point fills the first waypoint slot; the second stays null.
            val request = GetGoogleRouteRequest(start, via, null, end)
            if (!request.isSame(routeRequest)) {
                routeRequest = request
                CheckGetGoogleRouteCache.perform(
                    request,
                    ::onActiveRouteResponse
                )
            }
        }
    }

    fun sendGetCarDetails(bookingId: Int) {
        GetCarDetails.perform(bookingId)
    }

    fun sendGetCarLocation(bookingId: Int) {
        GetCarLocation.perform(bookingId, LocationController.getCurrentLocation())
    }

    fun sendGetCompleteRoute(bookingID: Int) {
        GetBookingRoute.perform(bookingID)
    }

    /**
     * Shares routeRequest with sendGetActiveRoute, so a confirmed route request replaces a pending
     * active one and the reverse.
     */
    fun sendGetConfirmedRoute(pickup: LatLng?, via1: LatLng?, via2: LatLng?, destination: LatLng?) {
        if (pickup != null && destination != null) {
            val request = GetGoogleRouteRequest(pickup, via1, via2, destination)
            if (!request.isSame(routeRequest)) {
                routeRequest = request
                CheckGetGoogleRouteCache.perform(
                    request,
                    ::onConfirmedRouteResponse
                )
            }
        }
    }

    /**
     * Returns at once while a request is in flight; for example, with the last request at 0 s and
     * a call at 6 s, delay is 6000 ms, so a retry is scheduled 9000 ms later.
     */
    private fun getSnapToRoad() {
        if (getPointSnapToRoadTask == null) {
            val delay = System.currentTimeMillis() - lastSnapRequest
            if (delay.milliseconds < minSnapDelay) {
                // Too soon since the last request, retry once the minimum delay has passed
                val remainingTimeout = (minSnapDelay - delay.milliseconds).inWholeMilliseconds
                // Cancelling first keeps at most one retry pending.
                snapTimer?.cancel()
                snapTimer = Timer.schedule(remainingTimeout) { getSnapToRoad() }
                return
            }
            if (snapQueue.isNotEmpty()) {
                // Request and clear
                val snapPath = snapQueue.toList()
                val snapQueueAccuracy = this.snapQueueAccuracy!!
                val snapQueueHeading = this.snapQueueHeading!!
                val snapCallSign = this.snapCallSign!!
                snapQueue.clear()
                this.snapQueueAccuracy = null
                this.snapQueueHeading = null
                this.snapCallSign = null
                // Stamped before sending, so the gap is measured from request start.
                lastSnapRequest = System.currentTimeMillis()

                getPointSnapToRoadTask?.cancel()
                getPointSnapToRoadTask = GetPointSnapToRoad.perform(
                    snapPath,
                    snapQueueHeading,
                    snapCallSign,
                    snapQueueAccuracy,
                    ::onPointSnapToRoadResponse
                )
            }
        }
    }

    /** Sends the path straight away when the accuracy is good enough, otherwise queues it for snap to road */
    fun checkSnapToRoad(path: List<LatLng>, vehicleHeading: Float, callSign: String, accuracy: Float?) {
        // A null accuracy counts as inaccurate and goes to the queue.
        if (accuracy != null && accuracy < MIN_ACCURACY_FOR_SNAP) {
            // Accurate enough: reset the queue and send the path as it is
            snapQueueAccuracy = null
            snapQueueHeading = null
            snapQueue.clear()
            getPointSnapToRoadTask?.cancel()
            getPointSnapToRoadTask = null
            snapTimer?.cancel()
            // Stamping here makes a later queued batch wait minSnapDelay after this direct send.
            lastSnapRequest = System.currentTimeMillis()
            EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE(path, vehicleHeading, callSign)
            return
        }
        if (callSign != snapCallSign) {
            // Car change wipe
            snapQueueAccuracy = null
            snapQueueHeading = null
            snapQueue.clear()
            getPointSnapToRoadTask?.cancel()
            getPointSnapToRoadTask = null
            snapTimer?.cancel()
            // Zero lets the new car's first batch go out without waiting.
            lastSnapRequest = 0L
        }
        snapCallSign = callSign
        // The batch keeps its worst accuracy, capped at 50: queued 30 with new 20 gives 30, new 70
        // gives 50, null gives 50.
        snapQueueAccuracy = (accuracy ?: MAX_SNAP_RADIUS).coerceIn(snapQueueAccuracy ?: 0f, MAX_SNAP_RADIUS)
        snapQueueHeading = vehicleHeading
        // The first call queues the whole path; later calls append only its last point.
        if (snapQueue.isEmpty()) {
            snapQueue.addAll(path)
        } else if (path.isNotEmpty()) {
            snapQueue.add(path.last())
        }
        getSnapToRoad()
    }

    private fun onActiveRouteResponse(response: GetGoogleRoute) {
        // A response for a replaced request is dropped; routeRequest is cleared even on failure so
        // the same request can be sent again.
        if (!response.request.isSame(routeRequest)) return
        routeRequest = null
        if (!response.isSuccess) return
        activeRouteLiveData.postValue(response)
    }

    private fun onConfirmedRouteResponse(response: GetGoogleRoute) {
        if (!response.request.isSame(routeRequest)) return
        routeRequest = null
        if (!response.isSuccess) return
        confirmedRouteLiveData.postValue(response)
    }

    @Subscribe
    fun handle(response: GetBookingRoute) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                // The encoded route is saved and announced first; the snapped version below
                // overwrites it and is announced again.
                PreferencesController.saveBookingRoute(
                    response.bookingId,
                    response.payload.bookingRoute
                )
                EVENT_GET_BOOKING_ROUTE_RESPONSE(response.bookingId, true)
                GetRouteSnapToRoad.perform(
                    response.bookingId,
                    ArrayList(PolyUtil.decode(response.payload.bookingRoute)),
                    TaskClientBuilder.TIMEOUT.LONG
                )
            }
            Tasks.State.FAILED, Tasks.State.TIMEOUT ->
                EVENT_GET_BOOKING_ROUTE_RESPONSE(response.bookingId, false)
            Tasks.State.RUNNING -> Unit
        }
    }

    @Subscribe
    fun handle(response: GetRouteSnapToRoad) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                val snapToRoadRoute = response.payload
                    .map { it.point }
                    .toMutableList()
                // Start and end, when present, wrap the snapped points before re-encoding.
                response.start?.let { snapToRoadRoute.add(0, it) }
                response.end?.let { snapToRoadRoute.add(it) }
                PreferencesController.saveBookingRoute(
                    response.bookingId,
                    PolyUtil.encode(snapToRoadRoute)
                )
                EVENT_GET_BOOKING_ROUTE_RESPONSE(response.bookingId, true)
            }
            else -> Unit
        }
    }

    @Subscribe
    fun handle(response: GetCarDetails) {
        if (response.state == Tasks.State.SUCCESS) {
            EVENT_GET_CAR_DETAILS_RESPONSE(response.bookingId, response.payload.content)
        }
    }

    @Subscribe
    fun handle(response: GetCarLocation) {
        if (response.state == Tasks.State.SUCCESS) {
            EVENT_GET_CAR_LOCATION(response.bookingId, response.payload)
        }
    }

    @Subscribe
    fun handle(response: ReleaseBooking) {
        if (response.state == Tasks.State.SUCCESS) EVENT_RELEASE_BOOKING_RESPONSE()
    }

    private fun onPointSnapToRoadResponse(response: GetPointSnapToRoad) {
        // Cleared first so getSnapToRoad can start the next batch.
        getPointSnapToRoadTask = null
        when (response.state) {
            Tasks.State.SUCCESS -> {
                val snapResponse = response.payload.map { it.point }
                if (snapQueue.isNotEmpty() && snapResponse.isNotEmpty()) {
                    // The next batch's first point is replaced by the last snapped point, so it
                    // continues from the snapped position.
                    snapQueue.removeAt(0)
                    snapQueue.add(0, snapResponse.last())
                }
                EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE(snapResponse, response.heading, response.callSign)
            }
            Tasks.State.FAILED, Tasks.State.TIMEOUT ->
                EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE(LinkedList(response.path), response.heading, response.callSign)
            else -> Unit
        }
        // Points queued while the request was in flight are sent, still subject to minSnapDelay.
        if (snapQueue.isNotEmpty()) {
            getSnapToRoad()
        }
    }
}
