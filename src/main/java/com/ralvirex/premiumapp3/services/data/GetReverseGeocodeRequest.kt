package com.ralvirex.premiumapp3.services.data

import com.google.android.gms.maps.model.LatLng

/** The addresses at a point. */
data class GetReverseGeocodeRequest(val latLng: LatLng) {
    fun isSame(other: GetReverseGeocodeRequest?): Boolean = this == other
}
