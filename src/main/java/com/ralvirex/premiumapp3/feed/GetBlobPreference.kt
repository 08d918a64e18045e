/*
 * Fetches one named blob preference's text: perform posts the name to a URL derived from the
 * app-preferences URL and keeps the BlobPreference in the parameters map, where blobPreference
 * reads it.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.services.data.BlobPreference
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Fetches a large preference (a map style) that the app preferences only name.
 */
class GetBlobPreference : BaseClass() {

    @SerializedName("GetBlobPreferenceResult")
    var result: Result? = null

    class Result : BaseResult() {
        @SerializedName("Content")
        var content: String? = null
    }

    val blobPreference: BlobPreference
        get() = parameters[BLOB_PREFERENCE] as BlobPreference

    /** The preference's text. */
    val payload: String
        get() = result?.content ?: ""

    /**
     * Needs Content as well as a success status, so whenever this is true payload returns the
     * server's text, not the fallback.
     */
    override fun isSuccess(): Boolean = result?.isStatusSuccess == true && result?.content != null

    companion object {
        private const val BLOB_PREFERENCE = "blobPreference"

        /** The backend operation beside GetAppPreferences. */
        private val url: String
            get() = AppGlobals.applicationPreferences.substringBeforeLast('/') + "/GetBlobPreference"

        /**
         * The url getter replaces whatever follows the last '/' of applicationPreferences, so
         * a/b/GetAppPreferences gives a/b/GetBlobPreference; a string without any '/' is kept
         * whole and the suffix appended.
         */
        fun perform(blobPreference: BlobPreference, responseHandler: ((GetBlobPreference) -> Unit)? = null): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(url)
                .setBody(mutableMapOf("name" to blobPreference.name))
                .setParameters(mutableMapOf(BLOB_PREFERENCE to blobPreference))
                .execute(responseHandler)
    }
}
