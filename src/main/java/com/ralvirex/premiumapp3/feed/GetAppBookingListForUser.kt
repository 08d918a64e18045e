/*
 * Fetches the signed-in user's booking list with an empty request body; success depends only on
 * the result being present with a success status.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * The signed-in user's bookings, newest first.
 */
class GetAppBookingListForUser : BaseClass() {

    @SerializedName("GetAppBookingListForUserResult")
    lateinit var payload: Payload

    class Payload : BaseResult() {
        /**
         * Starts empty, so a result that omits Content gives an empty list rather than null.
         */
        @SerializedName("Content")
        var content: ArrayList<BookingContent> = ArrayList()
    }

    /**
     * isInitialized guards the lateinit payload: a response without this key gives false rather
     * than throwing.
     */
    override fun isSuccess(): Boolean = ::payload.isInitialized && payload.isStatusSuccess

    companion object {
        /** The result goes to the handler, else to the bus. */
        fun perform(responseHandler: ((GetAppBookingListForUser) -> Unit)? = null): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.appBookingListForUser)
                .setBody(mutableMapOf<String, Any?>())
                .execute(responseHandler)
    }
}
