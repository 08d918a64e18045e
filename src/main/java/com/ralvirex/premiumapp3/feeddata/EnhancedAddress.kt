package com.ralvirex.premiumapp3.feeddata

import android.location.Address
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

/**
 * An address with a position and the backend's extras (favourite, place, popular-place data).
 * The properties have no backing fields here: each kind declares its own (with its JSON names).
 */
abstract class EnhancedAddress : Serializable {
    abstract val latitude: Double
    abstract val longitude: Double
    abstract val address: Address?
    abstract val latLng: LatLng?
    abstract val favourite: Favourite?
    abstract val placeId: String?
    abstract val pointOfInterestId: String?
    abstract val enhancedPopular: EnhancedPopular?

    /** The meeting point chosen at this address, if any. */
    open val meetingPointId: Long?
        get() = null
}
