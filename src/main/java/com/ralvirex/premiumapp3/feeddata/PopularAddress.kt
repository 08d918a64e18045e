/*
 * A popular or recent address as the backend sends it, mapped by Gson onto the EnhancedAddress
 * contract. The address view is rebuilt on every read from the flat text and the coordinates. The
 * point of interest comes from enhancedPopular.
 */
package com.ralvirex.premiumapp3.feeddata

import android.location.Address
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.util.Locale

/** An address the backend offers near a place: a popular one, or one the user went to recently. */
class PopularAddress : EnhancedAddress() {
    @SerializedName("Text")
    var addressText: String? = null

    @SerializedName("Latitude")
    override var latitude: Double = 0.0

    @SerializedName("Longitude")
    override var longitude: Double = 0.0

    @SerializedName("PlaceId")
    override var placeId: String? = null

    @SerializedName("Favourite")
    override var favourite: Favourite? = null

    @SerializedName("EnhancedPopular")
    override var enhancedPopular: EnhancedPopular? = null

    /**
     * This is kept private and exposed read-only through isRecent().
     */
    @SerializedName("IsRecent")
    private var recent: Boolean = false

    fun isRecent(): Boolean = recent

    override val latLng: LatLng
        get() = LatLng(latitude, longitude)

    /**
     * This is null when no enhancedPopular is attached.
     */
    override val pointOfInterestId: String?
        get() = enhancedPopular?.pointOfInterestId

    /** The text's first part (up to the first comma) is line 0, the rest line 1. */
    override val address: Address
        get() = Address(Locale.getDefault()).also { address ->
            val parts = addressText.orEmpty().split(",", limit = 2)
            address.setAddressLine(0, parts[0].trim())
            if (parts.size > 1) address.setAddressLine(1, parts[1].trim())
            address.latitude = latitude
            address.longitude = longitude
        }

    /**
     * Favourite and enhancedPopular are not compared. Two entries that differ only in those are
     * equal.
     */
    override fun equals(other: Any?): Boolean =
        other is PopularAddress && addressText == other.addressText && latitude == other.latitude &&
            longitude == other.longitude && placeId == other.placeId && recent == other.recent

    /**
     * This hashes the same five fields that equals compares.
     */
    override fun hashCode(): Int = listOf(addressText, latitude, longitude, placeId, recent).hashCode()
}
