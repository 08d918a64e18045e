/*
 * Builds a driving-directions GET request from a start, an end and up to two via points, then
 * turns the reply into one cached Route with a decoded path, bounds, and summed duration and
 * distance. perform sends the coordinates as query values and stores the request object as a
 * parameter so the response can read it back through request. payload and status come from the
 * "routes" and "status" JSON keys, and makeRoute turns them into route the first time isSuccess or
 * a getter is called. The getters expect isSuccess to have been true and throw otherwise.
 */
package com.ralvirex.premiumapp3.feed

import android.os.Parcelable
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.GetGoogleRouteResult
import com.ralvirex.premiumapp3.services.data.GetGoogleRouteRequest
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.gson.annotations.SerializedName
import com.google.maps.android.PolyUtil
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.parcelize.Parcelize

class GetGoogleRoute : BaseClass() {

    companion object {
        const val REQUEST = "REQUEST"
        const val STATUS_OK = "OK"

        /**
         * Coordinates use Locale.UK so the decimal mark is always '.', and %f gives six places,
         * e.g. latitude 51.5 and longitude -0.12 become "51.500000,-0.120000"; responseHandler is
         * handed unchanged to execute.
         */
        fun perform(request: GetGoogleRouteRequest, responseHandler: ((GetGoogleRoute) -> Unit)?): Tasks.Deferred {
            val parameters = mutableMapOf<String, Any?>(
                REQUEST to request
            )

            val query = mutableMapOf<String, String?>(
                GOOGLE_ORIGIN to String.format(Locale.UK, "%f,%f", request.start.latitude, request.start.longitude),
                GOOGLE_DESTINATION to String.format(Locale.UK, "%f,%f", request.end.latitude, request.end.longitude),
                GOOGLE_TRAVEL_MODE to "driving",
                GOOGLE_DEPARTURE_TIME to "now"
            )

            request.via1?.let { point ->
                query[GOOGLE_WAYPOINT] = String.format(Locale.UK, "%f,%f", point.latitude, point.longitude)
            }

            // Waypoints are joined with '|'
            request.via2?.let { point ->
                val via = String.format(Locale.UK, "%f,%f", point.latitude, point.longitude)
                // With both via points the value becomes "viaOne|viaTwo" in that order; with only
                // via2 set it becomes the sole waypoint.
                query[GOOGLE_WAYPOINT] = query[GOOGLE_WAYPOINT]?.let { "$it|$via" } ?: via
            }

            val download = Tasks.Builder()
                .setUrl(AppGlobals.routing)
                .setParameters(parameters)
                .setQuery(query)
                .setMethod(Tasks.Method.GET)
                .setRetry(false)
                .build(GetGoogleRoute::class)

            // The download runs in a new IO-dispatcher scope, and the returned Deferred pairs that
            // job with the task.
            return Tasks.Deferred(download, CoroutineScope(Dispatchers.IO).async {
                download.execute(responseHandler)
            })
        }

        private const val GOOGLE_ORIGIN = "origin"
        private const val GOOGLE_DESTINATION = "destination"
        private const val GOOGLE_WAYPOINT = "waypoints"
        private const val GOOGLE_TRAVEL_MODE = "travel_mode"
        private const val GOOGLE_DEPARTURE_TIME = "departure_time"
    }

    @SerializedName("routes")
    var payload: List<GetGoogleRouteResult>? = null

    @SerializedName("status")
    var status: String? = null

    var route: Route? = null

    /**
     * Reads back the request perform stored under REQUEST; the cast throws if that entry is
     * absent.
     */
    val request: GetGoogleRouteRequest
        get() {
            return parameters[REQUEST] as GetGoogleRouteRequest
        }

    /**
     * A missing legs list, leg or distance counts as 0, but index must be within legs or get
     * throws.
     */
    private fun getLegDistance(route: GetGoogleRouteResult, index: Int): Long {
        return route.legs?.get(index)?.distance?.value ?: 0
    }

    /**
     * Prefers the traffic-aware duration, falls back to the plain one, then to 0.
     */
    private fun getLegDuration(route: GetGoogleRouteResult, index: Int): Long {
        val leg = route.legs?.get(index)

        return leg?.durationInTraffic?.value
            ?: leg?.duration?.value
            ?: 0
    }

    /**
     * Runs at most once with a result: it leaves route null when there are no routes or the
     * polyline fails to decode, so a later call tries again.
     */
    private fun makeRoute() {
        if (route != null) return

        val route = payload?.firstOrNull() ?: return

        val overviewRoute = try {
            ArrayList(PolyUtil.decode(route.overviewPolyline?.points))
        } catch (exception: Exception) {
            return
        }

        // Each via point adds a leg, so totals sum legs 0..n; e.g. with both via points, leg
        // durations of 300, 200 and 100 seconds give 600.
        var duration = getLegDuration(route, 0)
        var distance = getLegDistance(route, 0)

        if (request.via1 != null) {
            duration += getLegDuration(route, 1)
            distance += getLegDistance(route, 1)
        }

        if (request.via2 != null) {
            // If only via2 is set it ends the second leg, so its index is 1, not 2.
            val legIndex = if (request.via1 != null) 2 else 1
            duration += getLegDuration(route, legIndex)
            distance += getLegDistance(route, legIndex)
        }

        this.route = Route(
            overviewRoute = overviewRoute,
            bounds = route.bounds?.let { bounds -> LatLngBounds(bounds.southWestLatLng, bounds.northEastLatLng) },
            durationInSeconds = duration,
            distanceInMeters = distance
        )
    }

    /**
     * Each getter builds the route first; if route or the needed field is still null, the !!
     * throws.
     */
    val bounds: LatLngBounds
        get() {
            makeRoute()
            return route!!.bounds!!
        }

    val durationInSeconds: Long
        get() {
            makeRoute()
            return route!!.durationInSeconds
        }

    val distanceInMeters: Long
        get() {
            makeRoute()
            return route!!.distanceInMeters
        }

    val path: ArrayList<LatLng>
        get() {
            makeRoute()
            return route!!.overviewRoute!!
        }

    /**
     * Parcelable so a finished route can be passed on as a Parcelable; the two helpers return null
     * when bounds is null.
     */
    @Parcelize
    data class Route(
        var overviewRoute: ArrayList<LatLng>?,
        var bounds: LatLngBounds?,
        var durationInSeconds: Long,
        var distanceInMeters: Long
    ) : Parcelable {
        fun getVisibleBoundsNorthEast(): LatLng? {
            return bounds?.northeast
        }

        fun getVisibleBoundsSouthWest(): LatLng? {
            return bounds?.southwest
        }
    }

    /**
     * The route is built first so that a reply with status "OK" but no usable route still counts
     * as failed.
     */
    override fun isSuccess(): Boolean {
        makeRoute()
        return route != null && status == STATUS_OK
    }
}
