package com.ralvirex.premiumapp3.services.data

import com.ralvirex.premiumapp3.feeddata.StageAddress
import java.util.Calendar

/** Which vendor serves a journey at a pickup time with these vehicles. */
data class GetBookingVendorRequest(
    val pickupAddress: StageAddress?,
    val via1Address: StageAddress?,
    val via2Address: StageAddress?,
    val destinationAddress: StageAddress?,
    val pickUpDate: Calendar?,
    val vehicleSpecifications: List<VendorVehicleSpecification>
) {
    /** The same journey and vehicles, with pickups in the same minute. */
    fun isSame(other: GetBookingVendorRequest?): Boolean =
        other != null && copy(pickUpDate = null) == other.copy(pickUpDate = null) &&
            pickUpDate?.timeInMillis?.div(60_000) == other.pickUpDate?.timeInMillis?.div(60_000)
}
