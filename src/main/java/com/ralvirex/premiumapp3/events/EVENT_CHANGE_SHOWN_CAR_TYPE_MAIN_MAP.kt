package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The car type shown on the main map changed. Posts itself on the bus when created. */
class EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP {
    init {
        Bus.postEvent(this)
    }
}
