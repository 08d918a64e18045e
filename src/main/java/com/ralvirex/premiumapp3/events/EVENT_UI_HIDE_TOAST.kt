package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The toast is to be hidden, at once when isImmediate. Posts itself on the bus when created. */
class EVENT_UI_HIDE_TOAST(val isImmediate: Boolean = false) {
    init {
        Bus.postEvent(this)
    }
}
