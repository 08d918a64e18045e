/*
 * Sends one wallet payment method to the set-default endpoint. It also stores that method in the
 * response parameters under the same key, so whoever receives the response knows which method it
 * concerned.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Makes a wallet method the default one.
 */
class SetDefaultPaymentMethod : BaseClass() {

    @SerializedName("SetAppDefaultPaymentMethodResult")
    lateinit var payload: Payload

    class Payload : BaseResult() {
        @SerializedName("Content")
        var content: PaymentMethod? = null
    }

    val paymentMethod: PaymentMethod
        get() = parameters[PAYMENT_METHOD] as PaymentMethod

    /**
     * The initialization check turns a response without SetAppDefaultPaymentMethodResult into a
     * failure, instead of an exception when payload is read.
     */
    override fun isSuccess(): Boolean = ::payload.isInitialized && payload.isStatusSuccess

    companion object {
        /**
         * This key names both the body field and the parameters entry, so changing it renames the
         * field sent to the server.
         */
        private const val PAYMENT_METHOD = "paymentMethod"

        /** The result goes to the bus. */
        fun perform(paymentMethod: PaymentMethod): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.setDefaultPaymentMethod)
                .setBody(mutableMapOf(PAYMENT_METHOD to paymentMethod))
                .setParameters(mutableMapOf(PAYMENT_METHOD to paymentMethod))
                .execute<SetDefaultPaymentMethod>()
    }
}
