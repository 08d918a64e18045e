/*
 * Gson fills this from the route proxy's snake_case JSON. Each leg carries distance, duration and
 * duration in traffic, each wrapped in a Value. The encoded overview line and the bounds corners
 * sit beside the legs. Only Bounds turns raw points into map LatLngs, and it does so on every
 * read.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/** One route of the route proxy: a leg per stage, the whole line (encoded) and its bounds. */
class GetGoogleRouteResult {
    @SerializedName("legs")
    var legs: List<Leg>? = null

    @SerializedName("overview_polyline")
    var overviewPolyline: Polyline? = null

    @SerializedName("bounds")
    var bounds: Bounds? = null

    /**
     * Any of the three values is null when its key is absent, so callers must null-check each one
     * on its own.
     */
    class Leg {
        @SerializedName("distance")
        var distance: Value? = null

        @SerializedName("duration")
        var duration: Value? = null

        @SerializedName("duration_in_traffic")
        var durationInTraffic: Value? = null
    }

    /** Metres or seconds. */
    class Value {
        /**
         * This stays 0 when the key is missing, so a zero can mean either absent or a true zero.
         */
        @SerializedName("value")
        var value: Long = 0
    }

    class Polyline {
        @SerializedName("points")
        var points: String? = null
    }

    class Point {
        @SerializedName("lat")
        var lat: Double = 0.0

        @SerializedName("lng")
        var lng: Double = 0.0
    }

    class Bounds {
        @SerializedName("northeast")
        var northeast: Point? = null

        @SerializedName("southwest")
        var southwest: Point? = null

        /**
         * A missing corner gives LatLng(0.0, 0.0) rather than null. For example, with no northeast
         * the corner is placed at 0, 0.
         */
        val northEastLatLng: LatLng
            get() = LatLng(northeast?.lat ?: 0.0, northeast?.lng ?: 0.0)

        val southWestLatLng: LatLng
            get() = LatLng(southwest?.lat ?: 0.0, southwest?.lng ?: 0.0)
    }
}
