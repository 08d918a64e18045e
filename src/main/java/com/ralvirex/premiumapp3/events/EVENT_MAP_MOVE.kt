package com.ralvirex.premiumapp3.events

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.utils.Bus

/** The map started moving (isMoving; isGesture when a user's gesture moved it), or stopped at centre with the visible corners. Posts itself on the bus when created. */
class EVENT_MAP_MOVE(
    val farLeft: LatLng?,
    val nearRight: LatLng?,
    val centre: LatLng?,
    val isMoving: Boolean = false,
    val isGesture: Boolean = false
) {
    constructor(isGesture: Boolean) : this(null, null, null, true, isGesture)

    init {
        Bus.postEvent(this)
    }
}
