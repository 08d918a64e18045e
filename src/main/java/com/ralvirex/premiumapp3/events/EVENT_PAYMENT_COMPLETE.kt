package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A payment finished. Posts itself on the bus when created. */
class EVENT_PAYMENT_COMPLETE {
    init {
        Bus.postEvent(this)
    }
}
