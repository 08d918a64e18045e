package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A new device location is known. Posts itself on the bus when created. */
class EVENT_NEW_LOCATION {
    init {
        Bus.postEvent(this)
    }
}
