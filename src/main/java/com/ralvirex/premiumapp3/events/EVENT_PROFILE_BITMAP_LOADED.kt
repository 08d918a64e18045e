package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The profile picture was loaded. Posts itself on the bus when created. */
class EVENT_PROFILE_BITMAP_LOADED {
    init {
        Bus.postEvent(this)
    }
}
