package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The country dialling codes were loaded. Posts itself on the bus when created. */
class EVENT_COUNTRY_CODES_READY {
    init {
        Bus.postEvent(this)
    }
}
