package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Saves a card by its provider token; the server may ask for 3-D Secure.
 */
class SaveCreditCard : BaseClass() {

    @SerializedName("CreateCreditCardWithThreeDSecureResult")
    lateinit var payload: Payload

    /** The new wallet entry's id, as Content and as PaymentMethodId. */
    class Payload : BaseResult() {
        @SerializedName("Content")
        var content: Long? = null

        @SerializedName("PaymentMethodId")
        var paymentMethodId: Long = 0
    }

    override fun isSuccess(): Boolean = ::payload.isInitialized && payload.isStatusSuccess

    companion object {
        /** The result goes to the bus. */
        fun perform(cardToken: String, lastFour: String, cardType: Int, expiryDate: String): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.saveCreditCard)
                .setBody(mutableMapOf("cardToken" to cardToken, "lastFour" to lastFour, "cardType" to cardType, "expiryDate" to expiryDate))
                .execute<SaveCreditCard>()
    }
}
