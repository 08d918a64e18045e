/*
 * Signs in with an OAuth token of a given type; besides LoginCheck's payload it exposes the
 * returned token and three flags, each true only when hasCode reports the matching code and false
 * when payload is null.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AccountResult
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.services.registration.OAuthController
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class OAuthLogin : LoginCheck() {

    @SerializedName("OAuthLoginResult")
    override var payload: AccountResult? = null

    /**
     * Null when the payload or its content is missing.
     */
    val oAuthToken: String? get() = payload?.content?.oAuthToken

    val noAccount: Boolean get() = payload?.hasCode("NoAccount") == true

    val nameRequire: Boolean get() = payload?.hasCode("NameRequired") == true

    val verificationNeeded: Boolean get() = payload?.hasCode("VerificationNeeded") == true

    companion object {
        /**
         * The type is sent by its name, and verify is passed through unchanged.
         */
        fun perform(token: String, type: OAuthController.OAuthTypes, verify: Boolean, responseHandler: (OAuthLogin) -> Unit): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.oauthLogin)
                .setBody(mutableMapOf("token" to token, "type" to type.name, "verify" to verify))
                .execute(responseHandler)
    }
}
