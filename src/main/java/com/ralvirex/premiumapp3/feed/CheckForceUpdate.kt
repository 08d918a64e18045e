/*
 * Posts the app version to the getMyProfile endpoint and parses the GetMyProfileResult field into
 * a ForceUpdateResult payload.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ForceUpdateResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class CheckForceUpdate : BaseClass() {
    @SerializedName(value = "GetMyProfileResult")
    lateinit var payload: ForceUpdateResult

    companion object {
        private const val APP_VERSION = "appVersion"
        fun perform(): Tasks.Deferred {

            val bodyParameters = mutableMapOf<String, Any?>()
            bodyParameters[APP_VERSION] = "36.0.10.16894"
            return Tasks.Builder()
                .setUrl(AppGlobals.getMyProfile)
                .setBody(bodyParameters)
                .execute<CheckForceUpdate>()
        }
    }

    /**
     * Lets callers check the lateinit payload before reading it, since reading it unset throws.
     */
    fun isPayloadInitialised() = ::payload.isInitialized

    /**
     * Unlike a plain success check, a warning status also counts as success here.
     */
    override fun isSuccess(): Boolean {
        return ::payload.isInitialized && payload.isStatusSuccessOrWarning
    }
}
