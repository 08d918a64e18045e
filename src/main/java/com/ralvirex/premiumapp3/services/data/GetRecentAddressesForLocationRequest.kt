package com.ralvirex.premiumapp3.services.data

import com.google.android.gms.maps.model.LatLng

/** The user's recent addresses near a point. */
data class GetRecentAddressesForLocationRequest(val latLng: LatLng) {
    fun isSame(other: GetRecentAddressesForLocationRequest?): Boolean = this == other
}
