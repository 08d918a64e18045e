/*
 * Signs in with email and password at the legacy login URL; the LoginResult key fills the payload
 * that LoginCheck declares.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AccountResult
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class LegacyLogin : LoginCheck() {

    @SerializedName("LoginResult")
    override var payload: AccountResult? = null

    companion object {
        /**
         * The handler is required, and the email and password go unchanged into the body.
         */
        fun perform(email: String, password: String, responseHandler: (LegacyLogin) -> Unit): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.legacyLogin)
                .setBody(mutableMapOf("email" to email, "password" to password))
                .execute(responseHandler)
    }
}
