/*
 * The airport of a flight, given by its name, city and country. Each of these is null by default.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FlightAirport(
    @SerializedName("Name") val name: String? = null,
    @SerializedName("CityName") val cityName: String? = null,
    @SerializedName("CountryName") val countryName: String? = null
) : Serializable
