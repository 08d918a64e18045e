package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.VehicleMarker
import com.ralvirex.premiumapp3.utils.Bus

/** The vehicles near the map centre were fetched. Posts itself on the bus when created. */
class EVENT_GET_VEHICLE_MARKERS_RESPONSE(val vehicleMarkers: List<VehicleMarker>?) {
    init {
        Bus.postEvent(this)
    }
}
