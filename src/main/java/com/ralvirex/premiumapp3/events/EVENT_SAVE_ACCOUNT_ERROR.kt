package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A business account could not be added. Posts itself on the bus when created. */
class EVENT_SAVE_ACCOUNT_ERROR {
    init {
        Bus.postEvent(this)
    }
}
