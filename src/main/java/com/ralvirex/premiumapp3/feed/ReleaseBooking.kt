/*
 * Releases a booking by id; the id goes in the body and in the parameters map, where bookingId
 * reads it with an Int cast that throws if missing.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class ReleaseBooking : BaseClass() {

    @SerializedName("ReleaseBookingResult")
    lateinit var payload: Payload

    class Payload : BaseResult() {
        /**
         * Nullable, so a successful release need not return the booking.
         */
        @SerializedName("Content")
        var content: BookingContent? = null
    }

    val bookingId: Int
        get() = parameters[BOOKING_ID] as Int

    /**
     * isInitialized turns a reply without ReleaseBookingResult into false rather than an
     * exception.
     */
    override fun isSuccess(): Boolean = ::payload.isInitialized && payload.isStatusSuccess

    companion object {
        private const val BOOKING_ID = "bookingId"

        /** The result goes to the bus. */
        fun perform(bookingId: Int): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.bookingRelease)
                .setBody(mutableMapOf(BOOKING_ID to bookingId))
                .setParameters(mutableMapOf(BOOKING_ID to bookingId))
                .execute<ReleaseBooking>()
    }
}
