package com.ralvirex.premiumapp3.services.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A kind of vehicle that can be booked, as the app preferences list them. */
data class VehicleSpecification(
    @SerializedName("Id") val id: Int = 0,
    @SerializedName("Name") val name: String = "",
    @SerializedName("Position") val position: Int = 0,
    @SerializedName("Description") val description: String? = null,
    @SerializedName("PassengerCount") val passengerCount: Int = 0,
    @SerializedName("LuggageCount") val luggageCount: Int = 0
) : Serializable
