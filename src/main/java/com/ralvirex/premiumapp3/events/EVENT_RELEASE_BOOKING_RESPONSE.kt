package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A booking was released by the backend. Posts itself on the bus when created. */
class EVENT_RELEASE_BOOKING_RESPONSE {
    init {
        Bus.postEvent(this)
    }
}
