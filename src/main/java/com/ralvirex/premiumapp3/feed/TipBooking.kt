/*
 * Posts a booking id and a tip amount to the tip endpoint and reads back the updated booking
 * content. The amount stays a BigDecimal all the way into the body, so no floating-point rounding
 * happens here, and the handler is optional.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Tips the driver of a completed journey; the answer is the booking with its gratuity.
 */
class TipBooking : BaseClass() {

    @SerializedName("TipBookingResult")
    var payload: Payload? = null

    class Payload : BaseResult() {
        @SerializedName("Content")
        var content: BookingContent? = null
    }

    /**
     * A missing result key leaves payload null, which reads as false.
     */
    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        fun perform(bookingId: Int, amount: BigDecimal, responseHandler: ((TipBooking) -> Unit)? = null): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.TipBooking)
                .setBody(mutableMapOf("bookingId" to bookingId, "amount" to amount))
                .execute(responseHandler)
    }
}
