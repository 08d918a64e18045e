package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The profile could not be saved. Posts itself on the bus when created. */
class EVENT_SAVE_PROFILE_ERROR {
    init {
        Bus.postEvent(this)
    }
}
