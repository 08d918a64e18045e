package com.ralvirex.premiumapp3.feeddata

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** What the backend knows about a popular place: its kind and its meeting points. */
data class EnhancedPopular(
    @SerializedName("PointOfInterestId") val pointOfInterestId: String? = null,
    @SerializedName("LocationCategory") val locationCategory: LocationCategory? = null,
    @SerializedName("MeetingPoints") val meetingPoints: ArrayList<MeetingPoint>? = null,
    /** The pickup area as an encoded polyline, when it is a polygon. */
    @SerializedName("Polygon") val polygon: String? = null,
    /** The pickup area's circle, when it has no polygon: centre and radius in metres. */
    @SerializedName("Centre") val centre: Location? = null,
    @SerializedName("Radius") val radius: Long? = null
) : Serializable {

    /** The circle's centre as a map position. */
    val centre_2: LatLng?
        get() = centre?.let { LatLng(it.latitude, it.longitude) }

    /** A place to meet the driver, e.g. at an airport terminal. */
    data class MeetingPoint(
        @SerializedName("MeetingPointId") val meetingPointId: Long? = null,
        @SerializedName("Name") val name: String? = null,
        @SerializedName("TerminalId") val terminalId: String? = null,
        @SerializedName("Location") val location: Location? = null
    ) : Serializable {
        /** The location as a map position. */
        val location_2: LatLng?
            get() = location?.let { LatLng(it.latitude, it.longitude) }
    }

    data class Location(
        @SerializedName("Latitude") val latitude: Double,
        @SerializedName("Longitude") val longitude: Double
    ) : Serializable
}
