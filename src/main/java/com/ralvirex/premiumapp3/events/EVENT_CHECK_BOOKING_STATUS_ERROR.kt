package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The status of a booking could not be checked. Posts itself on the bus when created. */
class EVENT_CHECK_BOOKING_STATUS_ERROR(val bookingId: Int) {
    init {
        Bus.postEvent(this)
    }
}
