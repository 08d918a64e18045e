package com.ralvirex.premiumapp3.events

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.utils.Bus

/** The map is to draw the route (or clear it when null). Posts itself on the bus when created. */
class EVENT_SHOW_ROUTE(val route: List<LatLng>?) {
    init {
        Bus.postEvent(this)
    }
}
