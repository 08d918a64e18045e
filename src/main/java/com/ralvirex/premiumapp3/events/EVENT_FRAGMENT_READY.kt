package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A screen finished its set-up. Posts itself on the bus when created. */
class EVENT_FRAGMENT_READY {
    init {
        Bus.postEvent(this)
    }
}
