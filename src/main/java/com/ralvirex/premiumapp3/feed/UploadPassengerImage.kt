package com.ralvirex.premiumapp3.feed

import android.util.Base64
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Uploads the user's profile picture (JPEG bytes) to the gateway; the answer is its new URL.
 */
class UploadPassengerImage : BaseClass() {

    @SerializedName("Url")
    var url: String? = null

    override fun isSuccess(): Boolean = url != null

    companion object {
        /** The result goes to the bus. */
        fun perform(image: ByteArray): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.passengerImage)
                .setBody(mutableMapOf("image" to Base64.encodeToString(image, Base64.NO_WRAP)))
                .execute<UploadPassengerImage>()
    }
}
