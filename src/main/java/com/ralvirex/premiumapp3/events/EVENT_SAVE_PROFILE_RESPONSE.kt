package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The profile was saved. Posts itself on the bus when created. */
class EVENT_SAVE_PROFILE_RESPONSE {
    init {
        Bus.postEvent(this)
    }
}
