/*
 * Fetches one booking by id: perform posts the id and also stores it in the parameters map, where
 * bookingId reads it under the same key.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class GetAppBookingById : BaseClass() {

    @SerializedName("GetAppBookingByIdResult")
    lateinit var payload: Payload

    class Payload : BaseResult() {
        @SerializedName("Content")
        lateinit var content: BookingContent
    }

    /**
     * The as Int cast throws if that map holds no Int under BOOKING_ID.
     */
    val bookingId: Int
        get() = parameters[BOOKING_ID] as Int

    /**
     * Checking isInitialized first makes a response without this result key report false instead
     * of throwing.
     */
    override fun isSuccess(): Boolean = ::payload.isInitialized && payload.isStatusSuccess

    companion object {
        private const val BOOKING_ID = "bookingId"

        /** The result goes to the handler, else to the bus. */
        fun perform(bookingId: Int, responseHandler: ((GetAppBookingById) -> Unit)? = null): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.bookingById)
                .setBody(mutableMapOf(BOOKING_ID to bookingId))
                .setParameters(mutableMapOf(BOOKING_ID to bookingId))
                .execute(responseHandler)
    }
}
