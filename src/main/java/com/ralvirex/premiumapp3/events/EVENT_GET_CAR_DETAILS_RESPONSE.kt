package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The car details of a booking were fetched; content is the response's content. Posts itself on the bus when created. */
class EVENT_GET_CAR_DETAILS_RESPONSE(val bookingId: Int, val content: Any?) {
    init {
        Bus.postEvent(this)
    }
}
