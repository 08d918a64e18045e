package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/** The profile picture could not be uploaded. Posts itself on the bus when created. */
class EVENT_UPLOAD_PASSENGER_IMAGE_ERROR {
    init {
        Bus.postEvent(this)
    }
}
