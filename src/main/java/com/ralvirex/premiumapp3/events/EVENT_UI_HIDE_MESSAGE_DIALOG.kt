package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The message dialog is to be hidden when it shows one of these tags. Posts itself on the bus when created. */
class EVENT_UI_HIDE_MESSAGE_DIALOG(val tags: Collection<String>) {
    init {
        Bus.postEvent(this)
    }
}
