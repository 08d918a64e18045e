/*
 * Sends the whole PaymentMethod object in the body, not just an id, and posts the parsed answer on
 * the bus. Both the payload and its content are lateinit fields that Gson fills from the body.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Removes a method from the wallet; the answer names the method removed.
 */
class DeletePaymentMethod : BaseClass() {

    @SerializedName("AppDeletePaymentMethodResult")
    lateinit var payload: Payload

    class Payload : BaseResult() {
        @SerializedName("Content")
        lateinit var content: PaymentMethod
    }

    /**
     * Only the payload is checked here, not the lateinit content. Reading content when Gson left
     * it unset throws UninitializedPropertyAccessException.
     */
    override fun isSuccess(): Boolean = ::payload.isInitialized && payload.isStatusSuccess

    companion object {
        /** The result goes to the bus. */
        fun perform(paymentMethod: PaymentMethod): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.deletePaymentMethod)
                .setBody(mutableMapOf("paymentMethod" to paymentMethod))
                .execute<DeletePaymentMethod>()
    }
}
