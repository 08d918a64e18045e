package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The booking being built changed. Posts itself on the bus when created. */
class EVENT_BOOKING_UPDATE {
    init {
        Bus.postEvent(this)
    }
}
