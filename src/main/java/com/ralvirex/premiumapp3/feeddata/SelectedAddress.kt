/*
 * Wraps another EnhancedAddress. A chosen meeting point overrides its coordinates, its first
 * address line and its meetingPointId. Everything else is delegated to the wrapped address. Call
 * setSelected after setting enhancedAddress, because until then only the wrapped address is used.
 */
package com.ralvirex.premiumapp3.feeddata

import android.location.Address
import com.google.android.gms.maps.model.LatLng
import java.util.Locale

/** An address with one of its meeting points chosen: the pickup is at the meeting point. */
class SelectedAddress : EnhancedAddress() {
    /**
     * Every favourite, placeId, point of interest and enhancedPopular read comes from here.
     */
    var enhancedAddress: EnhancedAddress? = null

    private var selected: EnhancedPopular.MeetingPoint? = null

    fun setSelected(meetingPoint: EnhancedPopular.MeetingPoint) {
        selected = meetingPoint
    }

    /**
     * Fallback order is the meeting point, then the wrapped address, then 0.0. A meeting point
     * without a location falls through to the wrapped address.
     */
    override val latitude: Double
        get() = selected?.location?.latitude ?: enhancedAddress?.latitude ?: 0.0

    override val longitude: Double
        get() = selected?.location?.longitude ?: enhancedAddress?.longitude ?: 0.0

    override val latLng: LatLng
        get() = LatLng(latitude, longitude)

    /** "Meeting point: first line of the address", then the address's second line. */
    override val address: Address
        get() = Address(Locale.getDefault()).also { address ->
            val original = enhancedAddress?.address
            // For example, "Terminal 2" with line "Heathrow Airport" gives "Terminal 2: Heathrow
            // Airport". With no selection it gives only the line, and with neither it gives an
            // empty string.
            address.setAddressLine(0, listOfNotNull(selected?.name, original?.getAddressLine(0)).joinToString(": "))
            original?.getAddressLine(1)?.let { address.setAddressLine(1, it) }
            address.latitude = latitude
            address.longitude = longitude
        }

    override val favourite: Favourite?
        get() = enhancedAddress?.favourite

    override val placeId: String?
        get() = enhancedAddress?.placeId

    override val pointOfInterestId: String?
        get() = enhancedAddress?.pointOfInterestId

    override val enhancedPopular: EnhancedPopular?
        get() = enhancedAddress?.enhancedPopular

    /**
     * This is null until setSelected is called. It is never taken from the wrapped address.
     */
    override val meetingPointId: Long?
        get() = selected?.meetingPointId

    /**
     * Two selections are equal only when both the wrapped address and the chosen meeting point
     * match.
     */
    override fun equals(other: Any?): Boolean =
        other is SelectedAddress && enhancedAddress == other.enhancedAddress && selected == other.selected

    override fun hashCode(): Int = listOf(enhancedAddress, selected).hashCode()
}
