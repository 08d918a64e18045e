package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The side menu is to be built again. Posts itself on the bus when created. */
class EVENT_SET_UP_SIDE_MENU {
    init {
        Bus.postEvent(this)
    }
}
