/*
 * Fetches loyalty-card transactions from a start date; perform sends the request's fromDate time,
 * or null when it has none, and keeps the whole request in the parameters map for the request
 * getter.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.GetLoyaltyTransactionsResult
import com.ralvirex.premiumapp3.services.data.GetLoyaltyTransactionsRequest
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * The loyalty card's balance and transactions since a date.
 */
class GetLoyaltyTransactions : BaseClass() {

    /**
     * Gson fills this from GetLoyaltyCardTransactionsFromDateResult; it stays null if that key is
     * absent, and isSuccess then gives false.
     */
    @SerializedName("GetLoyaltyCardTransactionsFromDateResult")
    var payload: GetLoyaltyTransactionsResult? = null

    val request: GetLoyaltyTransactionsRequest
        get() = parameters[REQUEST] as GetLoyaltyTransactionsRequest

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        private const val REQUEST = "request"

        /**
         * The responder has no default, so callers must pass it even when it is null.
         */
        fun perform(request: GetLoyaltyTransactionsRequest, responder: ((GetLoyaltyTransactions) -> Unit)?): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.loyaltyCardTransactionsFromDate)
                .setBody(mutableMapOf("fromDate" to request.fromDate?.time))
                .setParameters(mutableMapOf(REQUEST to request))
                .execute(responder)
    }
}
