package com.ralvirex.premiumapp3.services.data

import com.google.android.gms.maps.model.LatLng

/** A route from start through the vias to end. */
data class GetGoogleRouteRequest(val start: LatLng, val via1: LatLng?, val via2: LatLng?, val end: LatLng) {
    fun isSame(other: GetGoogleRouteRequest?): Boolean = this == other
}
