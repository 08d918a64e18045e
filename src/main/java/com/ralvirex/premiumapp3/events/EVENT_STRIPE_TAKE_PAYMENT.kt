package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A Stripe payment finished. Posts itself on the bus when created. */
class EVENT_STRIPE_TAKE_PAYMENT(val isSuccess: Boolean) {
    init {
        Bus.postEvent(this)
    }
}
