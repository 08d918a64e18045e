/*
 * Registers an account with names, email and password plus an optional one-time-password token;
 * the OTPRegisterResult key fills the payload that LoginCheck declares.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AccountResult
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class OTPRegister : LoginCheck() {

    @SerializedName("OTPRegisterResult")
    override var payload: AccountResult? = null

    companion object {
        /**
         * otpToken may be null and is put into the body as null; the handler is required.
         */
        fun perform(firstName: String, lastName: String, email: String, password: String, otpToken: String?, responseHandler: (OTPRegister) -> Unit): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.registerOTP)
                .setBody(mutableMapOf("firstName" to firstName, "lastName" to lastName, "email" to email, "password" to password, "otpToken" to otpToken))
                .execute(responseHandler)
    }
}
