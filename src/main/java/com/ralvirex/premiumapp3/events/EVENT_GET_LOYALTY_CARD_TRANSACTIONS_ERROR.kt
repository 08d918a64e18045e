package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The loyalty card transactions could not be fetched. Posts itself on the bus when created. */
class EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR {
    init {
        Bus.postEvent(this)
    }
}
