package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The app's UI state was answered. Posts itself on the bus when created. */
class EVENT_UI_STATE_RESPONSE {
    init {
        Bus.postEvent(this)
    }
}
