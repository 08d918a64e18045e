package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.GetCarLocationResult
import com.ralvirex.premiumapp3.utils.Bus

/** The driver's car location for a booking was fetched. Posts itself on the bus when created. */
class EVENT_GET_CAR_LOCATION(val bookingId: Int, val result: GetCarLocationResult) {
    init {
        Bus.postEvent(this)
    }
}
