/*
 * Sends the email and the reset code with optional oAuth, captcha and one-time-code tokens, and
 * passes the parsed answer to the handler. Each flag getter reads false when no payload arrived,
 * so a missing body looks like a plain failure.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AccountResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class ConfirmForgotPasswordCodeEmail : BaseClass() {

    @SerializedName("ConfirmForgotPasswordCodeEmailResult")
    var payload: AccountResult? = null

    val tooManyAttempts: Boolean get() = payload?.tooManyAttempts == true

    val captchaInvalid: Boolean get() = payload?.captchaInvalid == true

    val tokensInvalid: Boolean get() = payload?.tokensInvalid == true

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    /**
     * Null when there is no payload or no content. It is read whatever isSuccess says, so check
     * isSuccess before using the token.
     */
    val fmpToken: String? get() = payload?.content?.fmpToken

    companion object {
        fun perform(email: String, code: String, oAuthToken: String? = null, captchaToken: String? = null, otpToken: String? = null, responseHandler: (ConfirmForgotPasswordCodeEmail) -> Unit): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.confirmForgotPasswordCodeEmail)
                .setBody(mutableMapOf("email" to email, "code" to code, "oAuthToken" to oAuthToken, "captchaToken" to captchaToken, "otpToken" to otpToken))
                .execute(responseHandler)
    }
}
