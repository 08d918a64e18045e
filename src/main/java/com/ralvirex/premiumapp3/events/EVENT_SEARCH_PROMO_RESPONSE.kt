package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.ErrorMessage

/** A promotion code search finished; a failure may carry the reason to show. Posts itself on the bus when created. */
class EVENT_SEARCH_PROMO_RESPONSE(val isSuccess: Boolean, private val reason: ErrorMessage? = null) {
    fun getFailureReason(): ErrorMessage? = reason

    init {
        Bus.postEvent(this)
    }
}
