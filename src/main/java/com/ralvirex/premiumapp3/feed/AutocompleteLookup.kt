/*
 * Queries the autocomplete service with a GET. The query holds the search term, the device
 * language, an optional location bias and an optional country restriction. The parsed result goes
 * to the suspend responseHandler, and its predictions and status decide isSuccess.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.isNullIsland
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.util.Locale

class AutocompleteLookup : BaseClass() {
    @SerializedName("predictions")
    var mPredictions: List<AutocompleteAddress>? = null

    @SerializedName("status")
    var mStatus: String? = null

    companion object {
        private const val OK_STATUS = "OK"

        private const val GOOGLE_RADIUS_PARAM = "radius"
        private const val GOOGLE_LANG_PARAM = "language"
        private const val GOOGLE_INPUT_PARAM = "input"
        private const val GOOGLE_LOCATION_PARAM = "location"
        private const val GOOGLE_COMPONENTS_PARAM = "components"

        private const val GOOGLE_COMPONENTS_COUNTRY_ARG = "country:%s"

        private const val GOOGLE_SEARCH_RADIUS = 1000

        suspend fun perform(
            searchTerm: String?,
            location: LatLng?,
            countryCode: String?,
            responseHandler: suspend (AutocompleteLookup) -> Unit
        ): Tasks.Deferred {

            val parameters = mutableMapOf<String, Any?>()
            parameters[GOOGLE_LANG_PARAM] = Locale.getDefault().language
            parameters[GOOGLE_INPUT_PARAM] = searchTerm
            // Location and radius are sent only for a location that passes the isNullIsland check,
            // so the radius of 1000 is never sent alone. Locale.UK keeps a dot as the decimal
            // separator, and with %f's six decimals (51.5, -0.12) becomes "51.500000,-0.120000".
            if (!location.isNullIsland()) {
                parameters[GOOGLE_LOCATION_PARAM] = String.format(
                    Locale.UK, "%f,%f",
                    location!!.latitude,
                    location.longitude
                )
                parameters[GOOGLE_RADIUS_PARAM] = GOOGLE_SEARCH_RADIUS
            }
            // A null countryCode sends no components filter; "gb" gives "country:gb".
            countryCode?.let {
                parameters[GOOGLE_COMPONENTS_PARAM] =
                    String.format(GOOGLE_COMPONENTS_COUNTRY_ARG, it)
            }

            return Tasks.Builder()
                .setUrl(AppGlobals.autocomplete)
                .setMethod(Tasks.Method.GET)
                .setQuery(parameters)
                .executeSuspend(responseHandler)
        }
    }

    /**
     * Requires a predictions list and a status of exactly "OK"; an empty list with OK still counts
     * as success.
     */
    override fun isSuccess(): Boolean {
        return mPredictions != null && mStatus == OK_STATUS
    }
}
