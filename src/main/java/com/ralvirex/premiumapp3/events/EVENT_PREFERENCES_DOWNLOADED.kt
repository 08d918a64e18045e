package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The app preferences were downloaded. Posts itself on the bus when created. */
class EVENT_PREFERENCES_DOWNLOADED {
    init {
        Bus.postEvent(this)
    }
}
