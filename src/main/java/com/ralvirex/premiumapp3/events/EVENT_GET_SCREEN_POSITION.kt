package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** Asks the map to send the screen positions of the booking points. Posts itself on the bus when created. */
class EVENT_GET_SCREEN_POSITION {
    init {
        Bus.postEvent(this)
    }
}
