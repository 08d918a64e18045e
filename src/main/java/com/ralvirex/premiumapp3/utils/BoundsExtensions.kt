@file:JvmName("BoundsExtensions")

package com.ralvirex.premiumapp3.utils

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.SphericalUtil

/** Metres from the centre to a corner. */
fun LatLngBounds.getRadiusToCorner(): Double = SphericalUtil.computeDistanceBetween(center, northeast)

/** The square bounds about the same centre whose corners lie radius metres from it. */
fun LatLngBounds.changeRadiusToCorner(radius: Number): LatLngBounds = LatLngBounds(
    SphericalUtil.computeOffset(center, radius.toDouble(), 225.0),
    SphericalUtil.computeOffset(center, radius.toDouble(), 45.0)
)

/** The bounds of the same size moved so that centre is their centre. */
fun LatLngBounds.moveCentre(centre: LatLng): LatLngBounds {
    val latitudeShift = centre.latitude - center.latitude
    val longitudeShift = centre.longitude - center.longitude
    return LatLngBounds(
        LatLng(southwest.latitude + latitudeShift, southwest.longitude + longitudeShift),
        LatLng(northeast.latitude + latitudeShift, northeast.longitude + longitudeShift)
    )
}

/** The square around centre whose sides lie radius metres from it (null without a radius). */
fun toBoundsFromRadiusToSide(centre: LatLng, radius: Number?): LatLngBounds? {
    if (radius == null) return null
    val toCorner = radius.toDouble() * Math.sqrt(2.0)
    return LatLngBounds(
        SphericalUtil.computeOffset(centre, toCorner, 225.0),
        SphericalUtil.computeOffset(centre, toCorner, 45.0)
    )
}
