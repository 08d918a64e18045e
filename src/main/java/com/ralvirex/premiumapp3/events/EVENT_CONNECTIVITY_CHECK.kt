package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The network connection is to be checked again. Posts itself on the bus when created. */
class EVENT_CONNECTIVITY_CHECK {
    init {
        Bus.postEvent(this)
    }
}
