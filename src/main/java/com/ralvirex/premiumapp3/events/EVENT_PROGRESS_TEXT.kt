package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The progress view is to show another message. Posts itself on the bus when created. */
class EVENT_PROGRESS_TEXT(val message: CharSequence, val subMessage: CharSequence?, val dismissMessage: CharSequence?) {
    init {
        Bus.postEvent(this)
    }
}
