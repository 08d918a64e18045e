/*
 * Sends the device's push token to be registered; the reply carries only a status, read from
 * RegisterDeviceForNotificationsResult.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Registers the device's push token for the signed-in user.
 */
class RegisterDeviceForToken : BaseClass() {

    @SerializedName("RegisterDeviceForNotificationsResult")
    var payload: BaseResult? = null

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        /**
         * With no handler, the response class must be written as execute's type argument.
         */
        fun perform(token: String): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.registerNotifications)
                .setBody(mutableMapOf("token" to token))
                .execute<RegisterDeviceForToken>()
    }
}
