package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The wallet's payment methods were fetched again. Posts itself on the bus when created. */
class EVENT_PAYMENT_METHODS_UPDATED(val isUpdateCards: Boolean = false) {
    init {
        Bus.postEvent(this)
    }
}
