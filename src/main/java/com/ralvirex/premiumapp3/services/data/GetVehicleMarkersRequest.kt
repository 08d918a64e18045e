package com.ralvirex.premiumapp3.services.data

/** The vehicles within radius metres of a point. */
data class GetVehicleMarkersRequest(val latitude: Double, val longitude: Double, val radius: Int) {
    fun isSame(other: GetVehicleMarkersRequest?): Boolean = this == other
}
