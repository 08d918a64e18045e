package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.CapVehicleSpecificationsResult
import com.ralvirex.premiumapp3.utils.Bus

/** The vehicle specifications of an account were fetched. Posts itself on the bus when created. */
class EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS(val vehicleSpecifications: List<CapVehicleSpecificationsResult.CapVehicleSpecifications>) {
    init {
        Bus.postEvent(this)
    }
}
