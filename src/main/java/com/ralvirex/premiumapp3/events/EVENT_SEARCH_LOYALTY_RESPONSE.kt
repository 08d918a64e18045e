package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A loyalty reward search finished. Posts itself on the bus when created. */
class EVENT_SEARCH_LOYALTY_RESPONSE(private val success: Boolean) {
    fun isSuccess(): Boolean = success

    init {
        Bus.postEvent(this)
    }
}
