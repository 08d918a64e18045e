package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The window insets changed. Posts itself on the bus when created. */
class EVENT_INSETS {
    init {
        Bus.postEvent(this)
    }
}
