package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A booking was cancelled by the backend. Posts itself on the bus when created. */
class EVENT_BOOKING_CANCELLATION_RESPONSE {
    init {
        Bus.postEvent(this)
    }
}
