package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.utils.Bus

/** The app's UI state was answered: the screen the app is to show. Posts itself on the bus when created. */
class EVENT_UI_STATE_RESPONSE(val state: ServiceController.UIState) {
    init {
        Bus.postEvent(this)
    }
}
