package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A saved card needs a 3-D Secure page: url with the POST body. Posts itself on the bus when created. */
class EVENT_SAVE_CREDIT_CARD_3DS(val url: String, val body: String, val cardId: Long) {
    init {
        Bus.postEvent(this)
    }
}
