package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The booking list changed. Posts itself on the bus when created. */
class EVENT_UI_BOOKING_LIST_UPDATED {
    init {
        Bus.postEvent(this)
    }
}
