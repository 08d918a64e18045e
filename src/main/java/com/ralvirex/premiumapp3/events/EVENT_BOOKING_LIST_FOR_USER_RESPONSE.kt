package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The user's booking list was fetched. Posts itself on the bus when created. */
class EVENT_BOOKING_LIST_FOR_USER_RESPONSE {
    init {
        Bus.postEvent(this)
    }
}
