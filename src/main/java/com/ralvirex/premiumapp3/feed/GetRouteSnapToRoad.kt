/*
 * Snaps a booking's route to roads and returns a Tasks.Deferred that only runs the request on the
 * IO dispatcher. There is no handler, so the caller must await the Deferred to get the result. The
 * booking id and raw path go into parameters, where the getters read them back. The query carries
 * the serialised path with a fixed radius. The timeout defaults to SHORT unless the caller passes
 * another.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.GetSnapToRoadResult
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class GetRouteSnapToRoad : BaseClass() {

    @SerializedName("snappedPoints")
    lateinit var payload : List<GetSnapToRoadResult>

//======================================================================================================================
// parameters for the GET request
//======================================================================================================================

    companion object {

        private const val PATH                          =   "path"

        private const val BOOKING_ID                    =   "bookingID"

        private const val RADIUS                        =   "radius"

        // Fixed radius sent on every route request, unlike GetPointSnapToRoad, which sends the
        // caller's accuracy.
        private const val RADIUS_VALUE                  =   50

        private const val INTERPOLATE                   =   "interpolate"

        private fun getSerialisedPath(path: ArrayList<LatLng>) =
            path.joinToString(separator = "|") { "${it.latitude}, ${it.longitude}" }

        fun perform(bookingId: Int, path: ArrayList<LatLng>, timeout : TaskClientBuilder.TIMEOUT = TaskClientBuilder.TIMEOUT.SHORT): Tasks.Deferred {

            // The path is stored by reference here, not copied as in GetPointSnapToRoad.
            val parameters = mutableMapOf<String,Any>(PATH to path, BOOKING_ID to bookingId)

            val queries = mutableMapOf<String,Any>(PATH to getSerialisedPath(path), INTERPOLATE to true, RADIUS to RADIUS_VALUE)

            val task = Tasks.Builder()
                .setUrl(AppGlobals.snapToRoad)
                .setParameters(parameters)
                .setQuery(queries)
                .setMethod(Tasks.Method.GET)
                .setTimeout(timeout)
                .setRetry(false)
                .build(GetRouteSnapToRoad::class)

            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                task.execute() as GetRouteSnapToRoad
            })
        }
    }

//======================================================================================================================
// properties of the request / response
//======================================================================================================================

    val path
        get() = parameters[PATH] as ArrayList<LatLng>

    /**
     * start and end are null for an empty path; with one point, both are that point.
     */
    val start
        get() = path.firstOrNull()

    val end
        get() = path.lastOrNull()

    val bookingId
        get() = parameters[BOOKING_ID] as Int

    /**
     * A missing or empty "snappedPoints" list counts as failure.
     */
    override fun isSuccess() =
        ::payload.isInitialized && payload.isNotEmpty()

}
