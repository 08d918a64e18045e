package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus
import java.io.Serializable

/** A PayPal access token was had; data is what the token was asked for. Posts itself on the bus when created. */
class EVENT_GET_PAYPAL_TOKEN_SUCCESS(val data: Serializable?) {
    init {
        Bus.postEvent(this)
    }
}
