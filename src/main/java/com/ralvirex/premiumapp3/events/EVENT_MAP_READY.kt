package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The map finished loading. Posts itself on the bus when created. */
class EVENT_MAP_READY {
    init {
        Bus.postEvent(this)
    }
}
