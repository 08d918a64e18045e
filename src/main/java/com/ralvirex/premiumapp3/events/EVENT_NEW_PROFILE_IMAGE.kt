package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A new profile picture was chosen. Posts itself on the bus when created. */
class EVENT_NEW_PROFILE_IMAGE {
    init {
        Bus.postEvent(this)
    }
}
