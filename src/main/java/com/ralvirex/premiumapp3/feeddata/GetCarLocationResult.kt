/*
 * Gives the position, heading and call sign of a booking's car, inside the usual result wrapper.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/** Where the driver's car of a booking is. */
class GetCarLocationResult : BaseResult() {
    /**
     * This is lateinit, so reading it before Gson fills it throws. Check isContentInitialised
     * first.
     */
    @SerializedName("Content")
    lateinit var content: Content

    val isContentInitialised: Boolean
        get() = this::content.isInitialized

    data class Content(
        @SerializedName("Latitude") val latitude: Double = 0.0,
        @SerializedName("Longitude") val longitude: Double = 0.0,
        @SerializedName("Heading") val heading: Float? = null,
        @SerializedName("CallSign") val callSign: String? = null
    ) {
        /**
         * A new LatLng is built on every read. Missing coordinates give 0.0.
         */
        val latLng: LatLng
            get() = LatLng(latitude, longitude)
    }
}
