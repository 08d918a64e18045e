package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.services.data.Settings

/**
 * GetAppPreferences' result: the app's settings, and the time they last changed. An unchanged set
 * comes back without content.
 */
class AppPreferencesResult : BaseResult() {
    @SerializedName("Content")
    var content: Settings? = null

    @SerializedName("LastModified")
    var lastModified: String? = null

    val isContentInitialised: Boolean
        get() = content != null
}
