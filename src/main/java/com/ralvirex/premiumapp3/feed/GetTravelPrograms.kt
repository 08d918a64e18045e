/*
 * Fetches the travel programs open to the user for a pick-up time: perform sends the request's
 * pickUpDate as timeInMillis, null when unset, and keeps the request in the parameters map for the
 * request getter.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.services.data.GetTravelProgramsRequest
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * The travel programs (business accounts with validation questions) open to the user.
 */
class GetTravelPrograms : BaseClass() {

    @SerializedName("GetTravelProgramsResult")
    lateinit var payload: Payload

    class Payload : BaseResult() {
        /**
         * Starts empty, so a result without Content yields no programs rather than null.
         */
        @SerializedName("Content")
        var content: ArrayList<GetTravelProgramContent> = ArrayList()
    }

    val request: GetTravelProgramsRequest
        get() = parameters[REQUEST] as GetTravelProgramsRequest

    /**
     * Reports false, not an exception, when the response lacks GetTravelProgramsResult.
     */
    override fun isSuccess(): Boolean = ::payload.isInitialized && payload.isStatusSuccess

    companion object {
        private const val REQUEST = "request"

        fun perform(request: GetTravelProgramsRequest, responseHandler: ((GetTravelPrograms) -> Unit)?): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.travelPrograms)
                .setBody(mutableMapOf("pickUpDate" to request.pickUpDate?.timeInMillis))
                .setParameters(mutableMapOf(REQUEST to request))
                .execute(responseHandler)
    }
}
