/*
 * Confirms the code sent to a phone number and passes the parsed answer to the handler. The
 * payload overrides LoginCheck's payload, so it is filled from ConfirmOTPCodeResult. The getters
 * read the one-time token, email and existence flag from the content, and the two warnings from
 * codes in the payload.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AccountResult
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class ConfirmOTPCode : LoginCheck() {

    @SerializedName("ConfirmOTPCodeResult")
    override var payload: AccountResult? = null

    val otpToken: String? get() = payload?.content?.otpToken

    val email: String? get() = payload?.content?.userEmail

    val userExists: Boolean? get() = payload?.content?.userExists

    /** The number has no account yet: sign-up continues with the otpToken. */
    val noAccountWarning: Boolean get() = payload?.hasCode("NoAccount") == true

    /** The account exists but its number is not yet confirmed by its password. */
    val verificationNeededWarning: Boolean get() = payload?.hasCode("VerificationNeeded") == true

    companion object {
        /**
         * updateExistingUser is sent as given and is false by default. phone may be null, and it
         * then goes into the body map as a null value.
         */
        fun perform(phone: String?, countryId: String, code: String, oAuthToken: String? = null, captchaToken: String? = null, updateExistingUser: Boolean = false, responseHandler: (ConfirmOTPCode) -> Unit): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.confirmOTPCode)
                .setBody(mutableMapOf("phone" to phone, "countryId" to countryId, "code" to code, "oAuthToken" to oAuthToken, "captchaToken" to captchaToken, "updateExistingUser" to updateExistingUser))
                .execute(responseHandler)
    }
}
