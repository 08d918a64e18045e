package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The user logged out. Posts itself on the bus when created. */
class EVENT_LOG_OUT {
    init {
        Bus.postEvent(this)
    }
}
