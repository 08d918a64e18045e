/*
 * Snaps a list of points to roads and returns a Tasks.Deferred whose request runs on the IO
 * dispatcher. perform fills two maps. The parameters map holds the path, heading and call sign,
 * which the getters below cast back out. The query map holds the values sent in the URL. After the
 * task runs, the optional handler gets the parsed object, and isSuccess then checks that snapped
 * points came back.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.GetSnapToRoadResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class GetPointSnapToRoad : BaseClass() {

    @SerializedName("snappedPoints")
    lateinit var payload : List<GetSnapToRoadResult>

//======================================================================================================================
// parameters for the GET request
//======================================================================================================================

    companion object {

        private const val PARAM_PATH                    =   "path"

        private const val PATH                          =   "path"

        private const val PARAM_HEADING                 =   "heading"

        private const val PARAM_RADIUS                  =   "radius"

        private const val INTERPOLATE                   =   "interpolate"

        private const val PARAM_CALLSIGN                =   "callsign"

        // Joins each point as "lat, lng" with "|" between points, so (51.5, -0.1) and (51.6, -0.2)
        // become "51.5, -0.1|51.6, -0.2"; an empty list gives an empty string.
        private fun getSerialisedPath(path: List<LatLng>) =
            path.joinToString(separator = "|") { "${it.latitude}, ${it.longitude}" }

        fun perform(path: List<LatLng>, heading: Float, callSign: String, accuracy: Float, responseHandler: ((GetPointSnapToRoad) -> Unit)? = null): Tasks.Deferred {

            // ArrayList(path) copies the list, so the path getter's cast to ArrayList holds
            // whatever list type the caller passed.
            val parameters = mutableMapOf<String,Any>(PARAM_PATH to ArrayList(path), PARAM_HEADING to heading, PARAM_CALLSIGN to callSign)

            // accuracy is sent as the radius. PATH here holds the serialised string, while
            // PARAM_PATH above holds the list, though both keys are "path".
            val queries = mutableMapOf<String,Any>(PATH to getSerialisedPath(path), INTERPOLATE to true, PARAM_RADIUS to accuracy)

            val task = Tasks.Builder()
                .setUrl(AppGlobals.snapToRoad)
                .setParameters(parameters)
                .setQuery(queries)
                .setMethod(Tasks.Method.GET)
                .setRetry(false)
                .build(GetPointSnapToRoad::class)

            // async starts at once in a new scope, and the handler runs on the IO thread before
            // the result reaches whoever awaits it.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.execute() as GetPointSnapToRoad
                responseHandler?.invoke(result)
                result
            })
        }
    }

//======================================================================================================================
// properties of the request / response
//======================================================================================================================

    val path
        get() = parameters[PARAM_PATH] as ArrayList<LatLng>

    val heading
        get() = parameters[PARAM_HEADING] as Float

    val callSign
        get() = parameters[PARAM_CALLSIGN] as String

    /**
     * The isInitialized check avoids reading the lateinit payload when no "snappedPoints" were
     * parsed; an empty list also counts as failure.
     */
    override fun isSuccess() =
        ::payload.isInitialized && payload.isNotEmpty()

}
