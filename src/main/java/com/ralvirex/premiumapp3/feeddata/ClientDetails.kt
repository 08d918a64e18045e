package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/** One key and value of the device fingerprint sent with a booking. */
data class ClientDetails(
    @SerializedName("key") val key: String?,
    @SerializedName("value") val value: String?
)
