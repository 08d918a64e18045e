package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The progress view is to be shown. Posts itself on the bus when created. */
class EVENT_PROGRESS_VIEW_SHOW {
    init {
        Bus.postEvent(this)
    }
}
