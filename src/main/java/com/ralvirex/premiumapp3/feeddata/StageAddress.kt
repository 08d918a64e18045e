/*
 * One stage of a journey in the shape a request sends. It can be built field by field or from an
 * AppAddress, whose enhanced address supplies the place, point of interest and meeting point.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One stage of a journey as a search or booking request sends it. */
data class StageAddress(
    @SerializedName("AddressFirstLine") val addressFirstLine: String?,
    @SerializedName("AddressSecondLine") val addressSecondLine: String?,
    @SerializedName("Latitude") val latitude: Double?,
    @SerializedName("Longitude") val longitude: Double?,
    @SerializedName("PlaceId") val placeId: String?,
    @SerializedName("PointOfInterestId") val pointOfInterestId: String?,
    @SerializedName("MeetingPointId") val meetingPointId: Long?
) : Serializable {

    /**
     * Without an enhanced address, the last three fields are null. Coordinates are null when the
     * address has no latLng.
     */
    constructor(address: AppAddress) : this(
        address.firstLine,
        address.secondLine,
        address.latLng?.latitude,
        address.latLng?.longitude,
        address.enhancedAddress?.placeId,
        address.enhancedAddress?.pointOfInterestId,
        address.enhancedAddress?.meetingPointId
    )

    /**
     * This needs both coordinates. If either is null, the result is null rather than a point at 0.
     */
    val latLng: LatLng?
        get() = if (latitude != null && longitude != null) LatLng(latitude, longitude) else null
}
