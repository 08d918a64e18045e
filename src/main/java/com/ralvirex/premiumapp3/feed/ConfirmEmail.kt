/*
 * Checks an email address, with optional captcha and one-time-code tokens, and passes the parsed
 * answer to the handler. Each flag getter reads false when no payload came back, so a caller can
 * tell a refusal for too many attempts, a bad captcha or bad tokens from a missing body.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AccountResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class ConfirmEmail : BaseClass() {

    @SerializedName("ConfirmEmailResult")
    var payload: AccountResult? = null

    val tooManyAttempts: Boolean get() = payload?.tooManyAttempts == true

    val captchaInvalid: Boolean get() = payload?.captchaInvalid == true

    val tokensInvalid: Boolean get() = payload?.tokensInvalid == true

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    /**
     * Stays nullable. Null means there was no payload or no content, which is not the same as a
     * false answer.
     */
    val userCanRegister: Boolean? get() = payload?.content?.userCanRegister

    companion object {
        fun perform(email: String, captchaToken: String? = null, otpToken: String? = null, responseHandler: (ConfirmEmail) -> Unit): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.confirmEmailCanRegister)
                .setBody(mutableMapOf("email" to email, "captchaToken" to captchaToken, "otpToken" to otpToken))
                .execute(responseHandler)
    }
}
