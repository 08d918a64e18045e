package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** An address of the booking was set. Posts itself on the bus when created. */
class EVENT_ADDRESS_SET {
    init {
        Bus.postEvent(this)
    }
}
