package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.utils.Bus

/** A payment method was added to the wallet (and maybe made the default). Posts itself on the bus when created. */
class EVENT_ADDING_PAYMENT_COMPLETE(val paymentMethod: PaymentMethod, val isSetToDefault: Boolean = false) {
    init {
        Bus.postEvent(this)
    }
}
