package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The profile picture was uploaded. Posts itself on the bus when created. */
class EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE {
    init {
        Bus.postEvent(this)
    }
}
