package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/** The prices of an offer or booking: quoted, before a discount, pre-authorised and charged. */
data class DisplayPrice(
    @SerializedName("Price") val price: BigDecimal = BigDecimal.ZERO,
    @SerializedName("OriginalPrice") val originalPrice: BigDecimal? = null,
    @SerializedName("PreAuthPrice") val preAuthPrice: BigDecimal? = null,
    @SerializedName("CompletedPrice") val completedPrice: BigDecimal? = null
) : Serializable
