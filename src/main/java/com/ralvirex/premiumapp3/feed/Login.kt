/*
 * Signs in with a password plus optional email, phone and country id; verify is passed through,
 * and the answer fills LoginCheck's payload from LoginResult, the same key LegacyLogin reads,
 * though each posts to its own URL.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AccountResult
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class Login : LoginCheck() {

    @SerializedName("LoginResult")
    override var payload: AccountResult? = null

    companion object {
        fun perform(email: String?, phone: String?, countryId: String?, password: String, verify: Boolean, responseHandler: (Login) -> Unit): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.login)
                .setBody(mutableMapOf("email" to email, "phone" to phone, "countryId" to countryId, "password" to password, "verify" to verify))
                .execute(responseHandler)
    }
}
