/*
 * Asks the backend, with an empty body, for a setup intent and reads back the wallet card id it
 * reserves and the client secret. The getters default to 0 and to an empty string. isSuccess
 * demands a non-empty secret, so a successful response always carries one.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Starts saving a card with the payment sheet: the wallet entry it will become and the setup
 * intent's client secret.
 */
class StripeCreateSetupIntent : BaseClass() {

    /**
     * Filled only from a key with exactly this spelling, lower-case first letter included.
     */
    @SerializedName("stripeCreateSetupIntentResult")
    var payload: Payload? = null

    class Payload : BaseResult() {
        @SerializedName("Content")
        var content: Content? = null
    }

    class Content {
        @SerializedName("CreditCardId") var creditCardId: Long = 0
        @SerializedName("ClientSecret") var clientSecret: String? = null
    }

    val creditCardId: Long
        get() = payload?.content?.creditCardId ?: 0

    val clientSecret: String
        get() = payload?.content?.clientSecret ?: ""

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true && !payload?.content?.clientSecret.isNullOrEmpty()

    companion object {
        fun perform(responseHandler: (StripeCreateSetupIntent) -> Unit): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.stripeCreateSetupIntent)
                .setBody(mutableMapOf<String, Any?>())
                .execute(responseHandler)
    }
}
