/*
 * Sends a password and a one-time-password token to the phone-verification endpoint. Only the
 * response key is declared here: it fills the payload that LoginCheck declares, and the rest of
 * the result handling is inherited.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AccountResult
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class VerifyPhone : LoginCheck() {

    @SerializedName("VerifyPhoneResult")
    override var payload: AccountResult? = null

    companion object {
        fun perform(password: String, otpToken: String, responseHandler: (VerifyPhone) -> Unit): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.verifyPhone)
                .setBody(mutableMapOf("password" to password, "otpToken" to otpToken))
                .execute(responseHandler)
    }
}
