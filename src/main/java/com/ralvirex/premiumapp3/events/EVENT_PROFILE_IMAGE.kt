package com.ralvirex.premiumapp3.events

import android.graphics.Bitmap
import com.ralvirex.premiumapp3.utils.Bus

/** A profile picture is to be shown. Posts itself on the bus when created. */
class EVENT_PROFILE_IMAGE(val bitmap: Bitmap) {
    init {
        Bus.postEvent(this)
    }
}
