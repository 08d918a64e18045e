package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.services.data.BlobPreference
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Fetches one large preference (a map style, the vehicle marker icons) by name, apart from the
 * app preferences.
 */
class GetBlobPreference : BaseClass() {

    @SerializedName("GetBlobPreferenceResult")
    var payload: Payload? = null

    class Payload : BaseResult() {
        @SerializedName("Content")
        var content: BlobPreference? = null
    }

    val name: String
        get() = parameters[NAME] as String

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true && payload?.content != null

    companion object {
        private const val NAME = "name"

        fun perform(name: String, responseHandler: ((GetBlobPreference) -> Unit)? = null): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.applicationPreferences.replace("GetAppPreferences", "GetBlobPreference"))
                .setBody(mutableMapOf(NAME to name))
                .setParameters(mutableMapOf(NAME to name))
                .execute(responseHandler)
    }
}
