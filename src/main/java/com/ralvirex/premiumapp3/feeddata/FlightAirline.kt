/*
 * The airline of a flight: the code it prefers to show, its IATA and ICAO codes, and its name.
 * Each one defaults to an empty string.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FlightAirline(
    @SerializedName("PreferredCode") val preferredCode: String = "",
    @SerializedName("CodeIATA") val codeIATA: String = "",
    @SerializedName("CodeICAO") val codeICAO: String = "",
    @SerializedName("Name") val name: String = ""
) : Serializable
