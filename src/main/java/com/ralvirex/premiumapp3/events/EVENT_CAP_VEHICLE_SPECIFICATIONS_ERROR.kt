package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The account vehicle specifications could not be fetched. Posts itself on the bus when created. */
class EVENT_CAP_VEHICLE_SPECIFICATIONS_ERROR {
    init {
        Bus.postEvent(this)
    }
}
