package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/** The part every backend result shares: how the call went. */
open class BaseResult {
    @SerializedName("Info")
    var info: Info? = null

    val isStatusSuccess: Boolean
        get() = info?.isStatusSuccess == true

    val isStatusSuccessOrWarning: Boolean
        get() = info?.let { it.isStatusSuccess || it.isStatusWarning } == true

    /** The call's status ("Success", "Warning" or "Error") with an error's code and texts. */
    class Info {
        @SerializedName("Status")
        var status: String? = null

        @SerializedName("Code")
        var code: String? = null

        @SerializedName("Summary")
        var summary: String? = null

        @SerializedName("Details")
        var details: String? = null

        val isStatusSuccess: Boolean
            get() = status.equals(SUCCESS, ignoreCase = true)

        val isStatusWarning: Boolean
            get() = status.equals(WARNING, ignoreCase = true)

        companion object {
            const val SUCCESS = "Success"
            const val WARNING = "Warning"
        }
    }
}
