package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A business account was added to the wallet. Posts itself on the bus when created. */
class EVENT_SAVE_ACCOUNT_ADDED {
    init {
        Bus.postEvent(this)
    }
}
