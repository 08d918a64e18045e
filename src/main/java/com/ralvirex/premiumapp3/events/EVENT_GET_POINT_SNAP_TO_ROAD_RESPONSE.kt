package com.ralvirex.premiumapp3.events

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.utils.Bus

/** The driver's latest points, snapped to the road where possible. Posts itself on the bus when created. */
class EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE(val path: List<LatLng>, val heading: Float, val callSign: String) {
    init {
        Bus.postEvent(this)
    }
}
