/*
 * Starts phone verification by sending the number, country id and captcha token, plus an optional
 * oAuth token, and passes the parsed answer to the handler. Like the code confirmation, it
 * overrides LoginCheck's payload, which here is filled from ConfirmTelephoneResult.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AccountResult
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class ConfirmTelephone : LoginCheck() {

    @SerializedName("ConfirmTelephoneResult")
    override var payload: AccountResult? = null

    /**
     * Null, not false, when no payload or no content came back.
     */
    val userExists: Boolean? get() = payload?.content?.userExists

    companion object {
        fun perform(phone: String?, countryId: String, captchaToken: String?, oAuthToken: String? = null, responseHandler: (ConfirmTelephone) -> Unit): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.confirmTelephone)
                .setBody(mutableMapOf("phone" to phone, "countryId" to countryId, "captchaToken" to captchaToken, "oAuthToken" to oAuthToken))
                .execute(responseHandler)
    }
}
