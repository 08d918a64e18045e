/*
 * Posts the vaulted token id and the e-mail to the backend and parses its SaveAccountTokenResult.
 * Success follows the Info status alone.
 */
package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Saves a vaulted provider account to the wallet by its token id and e-mail.
 */
class SavePayPalAccountUsingToken : BaseClass() {

    @SerializedName("SaveAccountTokenResult")
    var payload: Payload? = null

    class Payload : BaseResult() {
        @SerializedName("PaymentMethodId")
        var paymentMethodId: Long = 0
    }

    /**
     * Returns 0 when there is no payload or no PaymentMethodId, so a successful answer lacking the
     * id also gives 0.
     */
    val paymentMethodId: Long
        get() = payload?.paymentMethodId ?: 0

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        /** The result goes to the bus. */
        fun perform(id: String, email: String): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.savePayPalAccountUsingToken)
                .setBody(mutableMapOf("id" to id, "email" to email))
                .execute<SavePayPalAccountUsingToken>()
    }
}
