/*
 * Rates a journey by booking id with a rating and nullable comment; the reply has no content, so
 * success is just a success status under RateJourneyResult.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Rates a completed journey from 1 to 5, with an optional comment.
 */
class RateJourney : BaseClass() {

    @SerializedName("RateJourneyResult")
    var payload: BaseResult? = null

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        /**
         * The rating is sent as given; nothing here checks its range.
         */
        fun perform(bookingId: Int, rating: Int, comment: String?, responseHandler: ((RateJourney) -> Unit)? = null): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.rateJourney)
                .setBody(mutableMapOf("bookingId" to bookingId, "rating" to rating, "comment" to comment))
                .execute(responseHandler)
    }
}
