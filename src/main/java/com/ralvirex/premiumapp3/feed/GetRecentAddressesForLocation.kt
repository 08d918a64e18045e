/*
 * Fetches recent addresses near a location: perform splits the request's latLng into latitude and
 * longitude fields, keeps the request in the parameters map under REQUEST for the request getter,
 * and runs through executeSuspend with a suspending handler.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.services.data.GetRecentAddressesForLocationRequest
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * The user's recent addresses, nearest to a location first.
 */
class GetRecentAddressesForLocation : BaseClass() {

    @SerializedName("GetAppRecentsForLocationResult")
    var payload: Payload? = null

    class Payload : BaseResult() {
        @SerializedName("Content")
        var content: ArrayList<PopularAddress> = ArrayList()
    }

    val request: GetRecentAddressesForLocationRequest
        get() = parameters[REQUEST] as GetRecentAddressesForLocationRequest

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        /**
         * Only has to match the request getter's lookup; its upper-case value differs from the
         * other request classes, but each key is private to its own class.
         */
        private const val REQUEST = "REQUEST"

        /**
         * Being suspend, perform must be called from a coroutine or another suspend function.
         */
        suspend fun perform(
            request: GetRecentAddressesForLocationRequest,
            responseHandler: suspend (GetRecentAddressesForLocation) -> Unit
        ): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.appRecentsForLocation)
                .setBody(mutableMapOf("latitude" to request.latLng.latitude, "longitude" to request.latLng.longitude))
                .setParameters(mutableMapOf(REQUEST to request))
                .executeSuspend(responseHandler)
    }
}
