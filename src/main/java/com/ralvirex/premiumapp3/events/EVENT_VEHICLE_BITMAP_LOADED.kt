package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The icon of a vehicle specification was loaded. Posts itself on the bus when created. */
class EVENT_VEHICLE_BITMAP_LOADED(val id: Int) {
    init {
        Bus.postEvent(this)
    }
}
