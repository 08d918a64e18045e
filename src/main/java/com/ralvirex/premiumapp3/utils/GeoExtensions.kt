@file:JvmName("GeoExtensions")

package com.ralvirex.premiumapp3.utils

import android.content.res.Resources
import android.location.Address
import android.location.Location
import android.util.TypedValue
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil

/** A missing point, or the point 0,0 that stands for one. */
fun LatLng?.isNullIsland(): Boolean = this == null || (latitude == 0.0 && longitude == 0.0)

fun Location?.isNullIsland(): Boolean = this == null || (latitude == 0.0 && longitude == 0.0)

@JvmName("isNullIslandOf")
fun isNullIsland(latLng: LatLng?): Boolean = latLng.isNullIsland()

val LatLng?.isNullIsland: Boolean
    @JvmName("getIsNullIsland") get() = isNullIsland()

val Location?.isNullIsland: Boolean
    @JvmName("getIsNullIsland") get() = isNullIsland()

/** The same coordinates (two missing points are the same). */
fun LatLng?.isSame(other: LatLng?): Boolean =
    if (this == null || other == null) this == other
    else latitude == other.latitude && longitude == other.longitude

fun Location?.isSame(other: Location?): Boolean =
    if (this == null || other == null) this == other
    else latitude == other.latitude && longitude == other.longitude

/** Within distance metres of each other (two missing points are the same). */
fun LatLng?.isSame(other: LatLng?, distance: Number): Boolean =
    if (this == null || other == null) this == other
    else distanceTo(other)!! <= distance.toFloat()

@JvmName("isSameWithin")
fun isSame(latLng: LatLng, other: LatLng?, distance: Double): Boolean = latLng.isSame(other, distance)

/** Metres between the two points, or null when one is missing. */
fun LatLng?.distanceTo(other: LatLng?): Float? {
    if (this == null || other == null) return null
    val results = FloatArray(1)
    Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, results)
    return results[0]
}

@JvmName("distanceBetween")
fun distanceTo(latLng: LatLng?, other: LatLng?): Float? = latLng.distanceTo(other)

/** The heading in degrees from this point to other, clockwise from north (-180 to 180). */
fun LatLng.bearingTo(other: LatLng): Float = SphericalUtil.computeHeading(this, other).toFloat()

@JvmName("headingBetween")
fun bearingTo(from: LatLng, to: LatLng): Double = SphericalUtil.computeHeading(from, to)

fun LatLng.toLocation(): Location = Location("").also {
    it.latitude = latitude
    it.longitude = longitude
}

@JvmName("locationOf")
fun toLocation(latLng: LatLng): Location = latLng.toLocation()

/** The address's lines, first to last. */
fun getAddressLines(address: Address): MutableList<String> =
    (0..address.maxAddressLineIndex).mapNotNull { address.getAddressLine(it) }.toMutableList()

/** Pixels for dp density-independent pixels, truncated. */
@JvmName("pixelsOf")
fun getDpToPx(dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics).toInt()

fun Int.getDpToPx(): Int = getDpToPx(this)
