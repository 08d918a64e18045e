package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A credit card could not be saved. Posts itself on the bus when created. */
class EVENT_SAVE_CREDIT_CARD_ERROR(val error: String?) {
    init {
        Bus.postEvent(this)
    }
}
