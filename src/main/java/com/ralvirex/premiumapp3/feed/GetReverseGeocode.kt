/*
 * Looks up the address for one coordinate and returns a Tasks.Deferred whose request runs on the
 * IO dispatcher. perform is suspend so that it can capture the caller's dispatcher and run the
 * handler there. The deferred result is completed only after the handler returns. isSuccess needs
 * both a parsed results list and the status "OK".
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.GeocodeAddress
import com.ralvirex.premiumapp3.services.data.GetReverseGeocodeRequest
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import java.util.Locale

class GetReverseGeocode : BaseClass() {

    @SerializedName("results")
    lateinit var payload : List<GeocodeAddress>

    /**
     * A non-empty results list with any status other than "OK" still counts as failure in
     * isSuccess.
     */
    @SerializedName("status")
    var status : String? = null

//======================================================================================================================
// parameters for the GET request
//======================================================================================================================

    companion object {

        private const val LATLNG                        =   "latlng"

        private const val LANG                          =   "language"

        const val REQUEST                               =   "REQUEST"

        private const val OK_STATUS                     =   "OK"

        /**
         * Must be called from a coroutine whose context holds a ContinuationInterceptor, since the
         * scope below reads it with !! and throws otherwise.
         */
        suspend fun perform(request: GetReverseGeocodeRequest, responseHandler: suspend(GetReverseGeocode) -> Unit): Tasks.Deferred {

            val parameters = mutableMapOf<String,Any>(REQUEST to request)

            // Locale.UK keeps a dot as the decimal separator whatever the device locale, and %f
            // gives six decimals, so 51.5, -0.1 becomes "51.500000,-0.100000".
            val queries : MutableMap<String,Any> = mutableMapOf<String, Any>(LANG to Locale.getDefault().language, LATLNG to String.format(Locale.UK, "%f,%f", request.latLng.latitude, request.latLng.longitude))

            val task = Tasks.Builder()
                .setUrl(AppGlobals.geocode)
                .setParameters(parameters)
                .setQuery(queries)
                .setMethod(Tasks.Method.GET)
                .setRetry(false)
                .build(GetReverseGeocode::class)

            // the response handler runs on the caller's dispatcher
            val scope = CoroutineScope(coroutineContext[ContinuationInterceptor]!!)

            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.execute() as GetReverseGeocode
                // withContext suspends until the handler finishes, so awaiting this Deferred also
                // waits for the handler.
                withContext(scope.coroutineContext) { responseHandler(result) }
                result
            })
        }
    }

//======================================================================================================================
// properties of the request / response
//======================================================================================================================

    override fun isSuccess() =
        ::payload.isInitialized && status == OK_STATUS

    /**
     * Cast back from the REQUEST entry; it throws if that entry is missing or of another type.
     */
    val request
        get() = parameters[REQUEST] as GetReverseGeocodeRequest
}
