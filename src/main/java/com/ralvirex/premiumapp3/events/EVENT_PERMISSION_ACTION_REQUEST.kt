package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** A permission was granted or refused. Posts itself on the bus when created. */
class EVENT_PERMISSION_ACTION_REQUEST {
    init {
        Bus.postEvent(this)
    }
}
