package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A PayPal account could not be added. Posts itself on the bus when created. */
class EVENT_SAVE_PAYPAL_ACCOUNT_FAILED {
    init {
        Bus.postEvent(this)
    }
}
