package com.ralvirex.premiumapp3.feeddata

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One stage address of a booking. */
data class BookingAddress(
    @SerializedName("AddressFirstLine") val addressFirstLine: String? = null,
    @SerializedName("AddressSecondLine") val addressSecondLine: String? = null,
    @SerializedName("Latitude") val latitude: Double? = null,
    @SerializedName("Longitude") val longitude: Double? = null
) : Serializable {
    val latLng: LatLng?
        get() = if (latitude != null && longitude != null) LatLng(latitude, longitude) else null

    /** The address as one text: both lines, the empty ones left out. */
    val addressLines: String
        get() = listOfNotNull(addressFirstLine, addressSecondLine).filter { it.isNotBlank() }.joinToString(", ")
}
