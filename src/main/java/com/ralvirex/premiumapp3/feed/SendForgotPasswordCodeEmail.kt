/*
 * Asks the backend to email a password-reset code to the given address, with optional OAuth,
 * captcha and one-time-password tokens. The response is read as an AccountResult: its flags for
 * attempts, captcha and tokens explain a refusal, and its content gives the length of the code
 * sent.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AccountResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class SendForgotPasswordCodeEmail : BaseClass() {

    @SerializedName("SendForgotPasswordCodeEmailResult")
    var payload: AccountResult? = null

    val tooManyAttempts: Boolean get() = payload?.tooManyAttempts == true

    val captchaInvalid: Boolean get() = payload?.captchaInvalid == true

    val tokensInvalid: Boolean get() = payload?.tokensInvalid == true

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    /**
     * Null, not 0, when the response has no content; SendOTPCode's equivalent falls back to 0
     * instead.
     */
    val codeLength: Int? get() = payload?.content?.codeLength

    companion object {
        fun perform(email: String?, oAuthToken: String? = null, captchaToken: String? = null, otpToken: String? = null, responseHandler: (SendForgotPasswordCodeEmail) -> Unit): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.sendForgotPasswordCodeEmail)
                .setBody(mutableMapOf("email" to email, "oAuthToken" to oAuthToken, "captchaToken" to captchaToken, "otpToken" to otpToken))
                .execute(responseHandler)
    }
}
