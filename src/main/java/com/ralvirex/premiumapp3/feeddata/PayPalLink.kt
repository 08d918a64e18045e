package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A link the payment provider returns: what it is for (rel) and where it points. */
data class PayPalLink(
    @SerializedName("rel") val rel: String? = null,
    @SerializedName("href") val url: String = "",
    @SerializedName("method") val method: String? = null
) : Serializable
