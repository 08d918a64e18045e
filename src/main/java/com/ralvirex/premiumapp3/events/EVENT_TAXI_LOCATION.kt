package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.viewmodels.TrackingViewModel

/** The tracked taxi moved. Posts itself on the bus when created. */
class EVENT_TAXI_LOCATION(val taxi: TrackingViewModel.TaxiWrapper?) {
    init {
        Bus.postEvent(this)
    }
}
