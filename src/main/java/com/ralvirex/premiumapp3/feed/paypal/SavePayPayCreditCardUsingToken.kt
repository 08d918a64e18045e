package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Saves a card vaulted at the provider to the wallet by its token; the answer is the wallet id.
 */
class SavePayPayCreditCardUsingToken : BaseClass() {

    @SerializedName("SaveCardTokenResult")
    lateinit var payload: Payload

    class Payload : BaseResult() {
        @SerializedName("Content")
        var content: Long = 0
    }

    override fun isSuccess(): Boolean = ::payload.isInitialized && payload.isStatusSuccess

    companion object {
        /** The result goes to the bus. */
        fun perform(token: String, maskedCard: String, cardType: String, expiry: String): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.savePayPalCreditCardUsingToken)
                .setBody(mutableMapOf("token" to token, "maskedCard" to maskedCard, "cardType" to cardType, "expiry" to expiry))
                .execute<SavePayPayCreditCardUsingToken>()
    }
}
