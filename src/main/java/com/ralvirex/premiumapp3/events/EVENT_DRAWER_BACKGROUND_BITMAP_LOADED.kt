package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The side menu background image was loaded. Posts itself on the bus when created. */
class EVENT_DRAWER_BACKGROUND_BITMAP_LOADED {
    init {
        Bus.postEvent(this)
    }
}
