/*
 * Asks for the airline list with an empty body and passes the parsed answer to the handler, which
 * may be null. Success rests only on the status, so an empty list can still be a success.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.feeddata.FlightAirline
import com.ralvirex.premiumapp3.utils.Tasks

/**
 * The airlines whose flights a pickup can meet.
 */
class GetAirlines : BaseClass() {

    @SerializedName("GetAirlinesResult")
    var payload: Payload? = null

    class Payload : BaseResult() {
        /**
         * Defaults to an empty list, so a payload without a Content key gives no airlines rather
         * than null.
         */
        @SerializedName("Content")
        var content: List<FlightAirline> = emptyList()
    }

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        fun perform(responseHandler: ((GetAirlines) -> Unit)?): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.flightAirlines)
                .setBody(mutableMapOf())
                .execute(responseHandler)
    }
}
