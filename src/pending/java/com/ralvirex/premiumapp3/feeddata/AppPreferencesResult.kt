package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.services.data.Settings

/** The app's settings as the backend holds them. */
class AppPreferencesResult : BaseResult() {
    @SerializedName("Content")
    lateinit var content: Settings

    val isContentInitialised: Boolean
        get() = this::content.isInitialized
}
