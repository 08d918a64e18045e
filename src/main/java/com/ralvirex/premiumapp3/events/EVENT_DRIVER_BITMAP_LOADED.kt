package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The offered driver's picture for a booking was loaded. Posts itself on the bus when created. */
class EVENT_DRIVER_BITMAP_LOADED(val bookingId: Int) {
    init {
        Bus.postEvent(this)
    }
}
