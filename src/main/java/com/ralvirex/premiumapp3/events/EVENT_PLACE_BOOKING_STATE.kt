package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The state of placing a booking changed. Posts itself on the bus when created. */
class EVENT_PLACE_BOOKING_STATE {
    init {
        Bus.postEvent(this)
    }
}
