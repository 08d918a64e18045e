/*
 * Holds loyalty reward and price amounts as BigDecimal, plus a scheme type code, which Gson maps
 * from JSON keys.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class LoyaltyAppEventDetails(
    @SerializedName("LoyaltyReward")
    val loyaltyReward: BigDecimal,
    @SerializedName("LoyaltyPrice")
    val loyaltyPrice: BigDecimal,
    @SerializedName("SchemeType")
    val loyaltyScheme: Int
)
