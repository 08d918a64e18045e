/*
 * Sends one booking id in the body and posts the parsed response on the bus. Unlike the cancel
 * request, it keeps no parameters, so the response holds no client-side booking id.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.TransactionStatusResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Polls whether the card payment of a booking was authorised.
 */
class CheckTransactionStatus : BaseClass() {

    @SerializedName("GetTransactionAuthorizedStatusResult")
    lateinit var payload: TransactionStatusResult

    /**
     * Success here rests on the payload's isContentInitialised, not on a status code, and it first
     * needs Gson to have filled the lateinit payload.
     */
    override fun isSuccess(): Boolean = ::payload.isInitialized && payload.isContentInitialised

    companion object {
        private const val BOOKING_ID = "bookingId"

        /** The result goes to the bus. */
        fun perform(bookingId: Int): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.transactionStatus)
                .setBody(mutableMapOf(BOOKING_ID to bookingId))
                .execute<CheckTransactionStatus>()
    }
}
