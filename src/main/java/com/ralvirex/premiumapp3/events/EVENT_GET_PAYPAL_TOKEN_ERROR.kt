package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** No PayPal access token could be had. Posts itself on the bus when created. */
class EVENT_GET_PAYPAL_TOKEN_ERROR {
    init {
        Bus.postEvent(this)
    }
}
