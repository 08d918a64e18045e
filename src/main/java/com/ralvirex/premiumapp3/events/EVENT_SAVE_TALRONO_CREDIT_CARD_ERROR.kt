package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A card could not be saved with the card provider. Posts itself on the bus when created. */
class EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR(val message: String? = null) {
    init {
        Bus.postEvent(this)
    }
}
