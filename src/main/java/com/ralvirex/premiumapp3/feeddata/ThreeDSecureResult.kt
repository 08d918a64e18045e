/*
 * Holds 3-D Secure data from the feed and turns it, through threeDPageData, into a URL plus a
 * UTF-8 request body. It uses the challenge URL with its payload when both are present, and
 * otherwise a post page fed with PaReq and AcsUrl.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.nio.charset.StandardCharsets

class ThreeDSecureResult : Serializable
{
    @SerializedName("AcsUrl")
    var acsUrl: String? = null

    @SerializedName("PaReq")
    var paReq: String? = null

    @SerializedName("ChallengeUrl")
    var challengeUrl: String? = null

    @SerializedName("Payload")
    var payload: String? = null

    @SerializedName("ThreeDSecurePostPge")
    var threeDSecurePostPage: String? = null

    // Uses the challenge flow when both its URL and payload are present, otherwise posts PaReq and AcsUrl
    val threeDPageData: ThreeDSecurePage
        get()
        {
            if (challengeUrl != null && payload != null)
            {
                return ThreeDSecurePage(challengeUrl.orEmpty(), payload.orEmpty().toByteArray(StandardCharsets.UTF_8))
            }

            // Backslashes are stripped, and spaces in PaReq become %2b, the encoded plus sign, so
            // "ab c" is sent as "ab%2bc".
            val pareq = paReq?.replace("\\", "")
            val pareqEdited = pareq?.replace(" ", "%2b")
            val acs = acsUrl?.replace("\\", "")
            val postData = "PaReq=$pareqEdited&AcsUrl=$acs"
            // A missing post page gives an empty URL.
            return ThreeDSecurePage(threeDSecurePostPage?.replace("\\", "").orEmpty(), postData.toByteArray(StandardCharsets.UTF_8))
        }

    data class ThreeDSecurePage(
        val url: String,
        val data: ByteArray? = null
    )
}
