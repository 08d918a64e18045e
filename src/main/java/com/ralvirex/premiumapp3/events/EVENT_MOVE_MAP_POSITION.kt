package com.ralvirex.premiumapp3.events

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.utils.Bus

/** The map is to move to latLng. Posts itself on the bus when created. */
class EVENT_MOVE_MAP_POSITION(
    val latLng: LatLng?,
    val animate: Boolean = true,
    val duration: Int = EVENT_MAP_BOUNDS_UPDATED.DEFAULT_ANIMATION_DURATION,
    val zoom: Float = DEFAULT_ZOOM
) {
    companion object {
        const val DEFAULT_ZOOM = 16f
    }

    init {
        Bus.postEvent(this)
    }
}
