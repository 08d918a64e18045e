package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The payment type of a pay-at-end booking changed. Posts itself on the bus when created. */
class EVENT_PAY_AT_END_PAYMENT_TYPE_CHANGE {
    init {
        Bus.postEvent(this)
    }
}
