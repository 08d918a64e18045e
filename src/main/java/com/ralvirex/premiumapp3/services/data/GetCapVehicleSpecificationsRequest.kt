package com.ralvirex.premiumapp3.services.data

/** The vehicle specifications of an account. */
data class GetCapVehicleSpecificationsRequest(val capAccountId: Long) {
    fun isSame(other: GetCapVehicleSpecificationsRequest?): Boolean = this == other
}
