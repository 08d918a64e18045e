/*
 * Fetches the user's wallet with an empty body and tags the call with a Purpose, an optional
 * payment method and a default flag. These tags travel in the parameters map and are read back on
 * the response, so callers can use the is* flags to tell why the wallet was fetched.
 * hasPaymentMethod looks for that method in the returned wallet, matching both type and id.
 * payload is lateinit, so isSuccess must be true before anything reads it.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.GetWalletResult
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class GetMyWallet : BaseClass() {

    companion object {
        private const val PURPOSE = "TYPE"
        private const val PAYMENT_METHOD = "paymentMethod"
        private const val PAYMENT_DEFAULT = "paymentDefault"

        /**
         * execute gets no response handler, so the result is reached only through the returned
         * Deferred.
         */
        fun perform(purpose: Purpose, paymentMethod: PaymentMethod? = null, isPaymentDefault: Boolean = false): Tasks.Deferred {
            val parameters = mutableMapOf<String, Any?>(
                PURPOSE to purpose,
                PAYMENT_METHOD to paymentMethod,
                PAYMENT_DEFAULT to isPaymentDefault
            )

            val body = mutableMapOf<String, Any?>()

            val download = Tasks.Builder()
                .setUrl(AppGlobals.getMyWallet)
                .setBody(body)
                .setParameters(parameters)
                .build(GetMyWallet::class)

            return Tasks.Deferred(download, CoroutineScope(Dispatchers.IO).async {
                download.execute(null)
            })
        }
    }

    enum class Purpose {
        UPDATE_CARDS,
        GET_LIST,
        CHECK_3DS,
        PAYMENT_ADDED,
        REGISTER
    }

    @SerializedName("GetMyWalletResult")
    lateinit var payload: GetWalletResult

    val purpose: GetMyWallet.Purpose
        get() {
            return parameters[PURPOSE] as Purpose
        }

    val isRegister: Boolean
        get() {
            return purpose == Purpose.REGISTER
        }

    val isUpdateCards: Boolean
        get() {
            return purpose == Purpose.UPDATE_CARDS
        }

    val isPaymentAdded: Boolean
        get() {
            return purpose == Purpose.PAYMENT_ADDED
        }

    val is3dsCheck: Boolean
        get() {
            return purpose == Purpose.CHECK_3DS
        }

    val isPaymentDefault:Boolean
        get() {
            return parameters[PAYMENT_DEFAULT] as Boolean
        }

    val paymentMethod: PaymentMethod
        get() {
            // The cast fails when perform was called without a payment method, since the stored
            // null cannot become PaymentMethod.
            return parameters[PAYMENT_METHOD] as PaymentMethod
        }

    /**
     * Returns false for a null or empty wallet and true on the first entry whose type and id both
     * match.
     */
    fun hasPaymentMethod(): Boolean {
        payload.content.wallet?.forEach { content ->
            if (content.paymentType == paymentMethod.paymentType && content.paymentMethodId == paymentMethod.paymentMethodId) {
                return true
            }
        }

        return false
    }

    override fun isSuccess(): Boolean {
        // Checks isInitialized first, because reading an unset lateinit payload would throw.
        return this::payload.isInitialized && payload.isContentInitialised
    }
}
