/*
 * Sends a first and last name with an OAuth token and reads back an AccountResult. Its flags
 * report too many attempts or invalid tokens, and its content may carry an OAuth token.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AccountResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class UpdateOAuthName : BaseClass() {

    @SerializedName("UpdateOAuthNameResult")
    var payload: AccountResult? = null

    val tooManyAttempts: Boolean get() = payload?.tooManyAttempts == true

    val tokensInvalid: Boolean get() = payload?.tokensInvalid == true

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    /**
     * Null when the payload, its content or the token itself is missing.
     */
    val oAuthToken: String? get() = payload?.content?.oAuthToken

    companion object {
        fun perform(firstName: String, lastName: String, oAuthToken: String, responseHandler: (UpdateOAuthName) -> Unit): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.updateOauthName)
                .setBody(mutableMapOf("firstName" to firstName, "lastName" to lastName, "oAuthToken" to oAuthToken))
                .execute(responseHandler)
    }
}
