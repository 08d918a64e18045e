package com.ralvirex.premiumapp3.utils

import com.google.android.gms.maps.GoogleMap

/** A marker that can be put on a map and taken off it again, fading when asked. */
interface BaseMarker {
    fun addMarker(map: GoogleMap?, fade: Boolean)

    fun isAddedToMap(): Boolean

    fun removeMarker(fade: Boolean)
}
