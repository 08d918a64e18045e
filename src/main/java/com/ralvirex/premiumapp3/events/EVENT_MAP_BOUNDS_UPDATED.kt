package com.ralvirex.premiumapp3.events

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.utils.Bus

/** The map is to show the bounds from high (north-east) to low (south-west). Posts itself on the bus when created. */
class EVENT_MAP_BOUNDS_UPDATED(high: LatLng, low: LatLng, val padding: Int, val animationDuration: Int = DEFAULT_ANIMATION_DURATION) {
    val northEastBounds: LatLng? = high
    val southWestBounds: LatLng? = low

    companion object {
        const val DEFAULT_ANIMATION_DURATION = 1_000
    }

    init {
        Bus.postEvent(this)
    }
}
