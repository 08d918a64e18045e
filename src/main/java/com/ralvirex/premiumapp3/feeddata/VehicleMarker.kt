/*
 * A vehicle shown near the map centre. Its heading defaults to 0 and its coordinates to 0.0.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/** A vehicle near the map centre. */
data class VehicleMarker(
    @SerializedName("Latitude") val latitude: Double = 0.0,
    @SerializedName("Longitude") val longitude: Double = 0.0,
    @SerializedName("Heading") val vehicleHeading: Float = 0f,
    @SerializedName("CallSign") val vehicleCallSign: String? = null,
    @SerializedName("VendorId") val vehicleVendorId: String? = null
) {
    /**
     * A new LatLng is built from the two coordinates on every read.
     */
    val vehicleLatLng: LatLng
        get() = LatLng(latitude, longitude)
}
