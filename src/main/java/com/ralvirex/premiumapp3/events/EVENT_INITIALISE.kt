package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The app (re)starts its controllers, e.g. after logging in. Posts itself on the bus when created. */
class EVENT_INITIALISE {
    init {
        Bus.postEvent(this)
    }
}
