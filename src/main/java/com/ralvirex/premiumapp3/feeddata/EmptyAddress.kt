/*
 * Holds a latitude and longitude, can be built from a LatLng, and gives them back as one.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

/** A bare position with no address (yet). */
data class EmptyAddress(val latitude: Double, val longitude: Double) : Serializable {
    constructor(latLng: LatLng) : this(latLng.latitude, latLng.longitude)

    /**
     * Typed as nullable, but it is never null here: each read builds a new LatLng.
     */
    val latLng: LatLng?
        get() = LatLng(latitude, longitude)
}
