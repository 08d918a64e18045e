/*
 * Sends a password together with an OAuth token to the update endpoint. The class only names the
 * response key that fills the payload LoginCheck declares; every other member of the result comes
 * from LoginCheck.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AccountResult
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class UpdateOAuth : LoginCheck() {

    @SerializedName("UpdateOAuthResult")
    override var payload: AccountResult? = null

    companion object {
        fun perform(password: String, oAuthToken: String, responseHandler: (UpdateOAuth) -> Unit): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.updateOauth)
                .setBody(mutableMapOf("password" to password, "oAuthToken" to oAuthToken))
                .execute(responseHandler)
    }
}
