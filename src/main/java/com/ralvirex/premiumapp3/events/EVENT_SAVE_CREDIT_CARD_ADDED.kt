package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A credit card was added to the wallet. Posts itself on the bus when created. */
class EVENT_SAVE_CREDIT_CARD_ADDED {
    init {
        Bus.postEvent(this)
    }
}
