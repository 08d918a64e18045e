package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The passenger's credit card was updated. Posts itself on the bus when created. */
class EVENT_UPDATE_PASSENGER_CREDIT_CARD_SUCCESS {
    init {
        Bus.postEvent(this)
    }
}
