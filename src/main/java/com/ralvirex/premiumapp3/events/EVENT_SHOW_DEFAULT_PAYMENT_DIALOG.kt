package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.utils.Bus

/** Asks whether the new payment method is to be the default. Posts itself on the bus when created. */
class EVENT_SHOW_DEFAULT_PAYMENT_DIALOG(val paymentMethod: PaymentMethod) {
    init {
        Bus.postEvent(this)
    }
}
