/*
 * Fetches app preferences by posting the app version and, when known, a last-modified value, and
 * reads the GetAppPreferencesResult field into payload.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AppPreferencesResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class AppPreferences : BaseClass() {

    @SerializedName(value = "GetAppPreferencesResult")
    lateinit var payload: AppPreferencesResult

    companion object {
        private const val APP_VERSION = "appVersion"
        private const val LAST_MODIFIED = "lastModified"

        fun perform(lastModified: String): Tasks.Deferred {

            val bodyParameters = mutableMapOf<String, Any?>()
            bodyParameters[APP_VERSION] = "36.0.10.16894"
            // An empty lastModified leaves the field out of the body instead of sending an empty
            // string.
            if (lastModified.isNotEmpty()) {
                bodyParameters[LAST_MODIFIED] = lastModified
            }
            return Tasks.Builder()
                .setUrl(AppGlobals.applicationPreferences)
                .setBody(bodyParameters)
                .execute<AppPreferences>()
        }
    }

    /**
     * The isInitialized check stops a response that lacks the result field from throwing on the
     * lateinit access, so it reports failure instead.
     */
    override fun isSuccess(): Boolean {
        return ::payload.isInitialized && payload.isContentInitialised &&
                payload.isStatusSuccess
    }
}
