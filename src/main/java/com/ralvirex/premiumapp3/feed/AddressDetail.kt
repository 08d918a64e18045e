/*
 * Looks up the full address and position of one autocomplete place: a GET whose query holds the
 * place id and the device language, with the parsed body handed to a suspending handler.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.GeocodeAddress
import com.ralvirex.premiumapp3.utils.Tasks
import java.util.Locale

/**
 * The full address and position of an autocomplete prediction, by its place id.
 */
class AddressDetail : BaseClass() {

    @SerializedName("result")
    var result: GeocodeAddress? = null

    @SerializedName("status")
    var status: String? = null

    /**
     * Both must hold, so a result with any status other than "OK", or an "OK" with no result,
     * counts as a failure.
     */
    override fun isSuccess(): Boolean = result != null && status == OK_STATUS

    companion object {
        private const val OK_STATUS = "OK"

        suspend fun perform(placeId: String, responseHandler: suspend (AddressDetail) -> Unit): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.addressDetail)
                .setMethod(Tasks.Method.GET)
                .setQuery(mapOf("place_id" to placeId, "language" to Locale.getDefault().language))
                .executeSuspend(responseHandler)
    }
}
