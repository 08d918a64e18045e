package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The stored route of a booking was fetched (or not). Posts itself on the bus when created. */
class EVENT_GET_BOOKING_ROUTE_RESPONSE(val bookingId: Int, val isSuccess: Boolean) {
    init {
        Bus.postEvent(this)
    }
}
