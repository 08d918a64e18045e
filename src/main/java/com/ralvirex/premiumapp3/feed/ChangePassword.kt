package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AccountResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Sets a new password through the profile save: the password goes with its MD5, which the server
 * checks against it.
 */
class ChangePassword : BaseClass() {

    @SerializedName("SaveProfileResult")
    var payload: AccountResult? = null

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        fun perform(passwordMD5: String, password: String, modifyToken: String, responseHandler: (ChangePassword) -> Unit): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.saveProfile)
                .setBody(mutableMapOf("passwordMD5" to passwordMD5, "password" to password, "modifyToken" to modifyToken))
                .execute(responseHandler)
    }
}
