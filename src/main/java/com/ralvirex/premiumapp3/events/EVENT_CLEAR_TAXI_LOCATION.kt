package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The taxi marker is to be removed from the map. Posts itself on the bus when created. */
class EVENT_CLEAR_TAXI_LOCATION {
    init {
        Bus.postEvent(this)
    }
}
