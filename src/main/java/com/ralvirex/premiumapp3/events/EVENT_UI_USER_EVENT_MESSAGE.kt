package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.AppEvent
import com.ralvirex.premiumapp3.utils.Bus

/** A booking event arrived for the user. Posts itself on the bus when created. */
class EVENT_UI_USER_EVENT_MESSAGE(val event: AppEvent) {
    init {
        Bus.postEvent(this)
    }
}
