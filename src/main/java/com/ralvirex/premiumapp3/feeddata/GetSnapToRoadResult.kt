/*
 * A single point from the snap-to-road proxy. When the location is absent, point falls back to 0,
 * 0.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/** One point of the snap-to-road proxy, on the road. */
class GetSnapToRoadResult {
    @SerializedName("location")
    var location: Location? = null

    class Location {
        @SerializedName("latitude")
        var latitude: Double = 0.0

        @SerializedName("longitude")
        var longitude: Double = 0.0
    }

    /**
     * This is never null. A missing location gives LatLng(0.0, 0.0).
     */
    val point: LatLng
        get() = LatLng(location?.latitude ?: 0.0, location?.longitude ?: 0.0)
}
