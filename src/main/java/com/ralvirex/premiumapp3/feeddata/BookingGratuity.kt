package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/** The tip on a booking. */
data class BookingGratuity(@SerializedName("Value") val value: BigDecimal? = null) : Serializable
