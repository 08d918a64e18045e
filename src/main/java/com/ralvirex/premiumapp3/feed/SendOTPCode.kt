/*
 * Asks the backend to send a one-time code to a phone number in a given country, with optional
 * OAuth and captcha tokens. The AccountResult flags explain a refusal, and on success its content
 * gives the code's length.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AccountResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class SendOTPCode : BaseClass() {

    @SerializedName("SendOTPCodeResult")
    var payload: AccountResult? = null

    val tooManyAttempts: Boolean get() = payload?.tooManyAttempts == true

    val captchaInvalid: Boolean get() = payload?.captchaInvalid == true

    val tokensInvalid: Boolean get() = payload?.tokensInvalid == true

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    /**
     * Falls back to 0 when the payload or its content is missing, so callers cannot tell a missing
     * length from a zero length.
     */
    val codeLength: Int get() = payload?.content?.codeLength ?: 0

    companion object {
        fun perform(phone: String?, countryId: String, oAuthToken: String? = null, captchaToken: String? = null, responseHandler: (SendOTPCode) -> Unit): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.sendOTPCode)
                .setBody(mutableMapOf("phone" to phone, "countryId" to countryId, "oAuthToken" to oAuthToken, "captchaToken" to captchaToken))
                .execute(responseHandler)
    }
}
