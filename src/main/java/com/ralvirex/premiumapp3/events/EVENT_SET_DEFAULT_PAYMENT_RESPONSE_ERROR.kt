package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The default payment method could not be set; content is the response's content. Posts itself on the bus when created. */
class EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR(val content: Any?) {
    init {
        Bus.postEvent(this)
    }
}
