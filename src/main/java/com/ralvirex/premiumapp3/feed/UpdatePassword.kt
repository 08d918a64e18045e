/*
 * Sends a new password with an fmpToken to the update endpoint. Only the response key is declared
 * here: it fills the payload that LoginCheck declares, and the rest of the result handling is
 * inherited from LoginCheck.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AccountResult
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class UpdatePassword : LoginCheck() {

    @SerializedName("UpdatePasswordResult")
    override var payload: AccountResult? = null

    companion object {
        fun perform(password: String, fmpToken: String, responseHandler: (UpdatePassword) -> Unit): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.updatePassword)
                .setBody(mutableMapOf("password" to password, "fmpToken" to fmpToken))
                .execute(responseHandler)
    }
}
