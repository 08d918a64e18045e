package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.services.data.FullOpayoCreditCardData
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * First step of saving a card with the card gateway: a merchant session key from the backend. The
 * card details stay on the device and go on to the card-identifier step.
 */
class CreateOpayoSessionKey : BaseClass() {

    @SerializedName("SagePayCreateSessionKeyResult")
    var payload: Payload? = null

    class Payload : BaseResult() {
        @SerializedName("Content")
        var content: Content? = null
    }

    class Content {
        @SerializedName("MerchantSessionKey")
        var merchantSessionKey: String? = null
    }

    val sessionKey: String?
        get() = payload?.content?.merchantSessionKey

    val cardDetails: FullOpayoCreditCardData
        get() = parameters[CARD_DETAILS] as FullOpayoCreditCardData

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true && sessionKey != null

    companion object {
        private const val CARD_DETAILS = "cardDetails"

        /** The result goes to the bus. */
        fun perform(cardDetails: FullOpayoCreditCardData): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.createOpayoSessionKey)
                .setBody(mutableMapOf<String, Any?>())
                .setParameters(mutableMapOf(CARD_DETAILS to cardDetails))
                .execute<CreateOpayoSessionKey>()
    }
}
