package com.ralvirex.premiumapp3.events

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.utils.Bus

/** The map is to show these booking markers, with the ETA in minutes to the stage etaStage. Posts itself on the bus when created. */
class EVENT_TRACKING_MARKERS(
    val fob: LatLng?,
    val pickup: LatLng?,
    val via1: LatLng?,
    val via2: LatLng?,
    val dropOff: LatLng?,
    val eta: Int?,
    val etaStage: Int?
) {
    init {
        Bus.postEvent(this)
    }
}
