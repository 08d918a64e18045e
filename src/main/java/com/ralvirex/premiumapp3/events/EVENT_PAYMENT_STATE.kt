package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.services.PaymentController
import com.ralvirex.premiumapp3.utils.Bus

/** The state of a payment changed. Posts itself on the bus when created. */
class EVENT_PAYMENT_STATE(val state: PaymentController.PaymentState?) {
    init {
        Bus.postEvent(this)
    }
}
