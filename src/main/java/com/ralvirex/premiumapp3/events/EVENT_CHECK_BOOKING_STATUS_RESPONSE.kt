package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.utils.Bus

/** The current state of a booking was fetched. Posts itself on the bus when created. */
class EVENT_CHECK_BOOKING_STATUS_RESPONSE(val booking: BookingContent) {
    val bookingId: Int
        get() = booking.bookingId

    init {
        Bus.postEvent(this)
    }
}
