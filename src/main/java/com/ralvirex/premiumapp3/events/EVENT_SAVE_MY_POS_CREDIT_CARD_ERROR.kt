package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A myPOS card could not be saved; backendError when the backend refused it. Posts itself on the bus when created. */
class EVENT_SAVE_MY_POS_CREDIT_CARD_ERROR(val backendError: Boolean = false) {
    init {
        Bus.postEvent(this)
    }
}
