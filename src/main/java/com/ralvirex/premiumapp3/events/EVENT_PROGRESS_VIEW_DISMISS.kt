package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The progress view is to be dismissed (with a success tick when success). Posts itself on the bus when created. */
class EVENT_PROGRESS_VIEW_DISMISS(val success: Boolean = false) {
    init {
        Bus.postEvent(this)
    }
}
