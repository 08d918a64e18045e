package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A card could not be vaulted at PayPal. Posts itself on the bus when created. */
class EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR(val message: String? = null) {
    init {
        Bus.postEvent(this)
    }
}
