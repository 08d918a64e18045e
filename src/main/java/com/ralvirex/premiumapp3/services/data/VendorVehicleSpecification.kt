/*
 * Pairs a vendor id with a vehicle specification code under fixed Gson JSON keys.
 */
package com.ralvirex.premiumapp3.services.data

import com.google.gson.annotations.SerializedName

data class VendorVehicleSpecification(
    @SerializedName("vendorId") val vendorId: String?,
    @SerializedName("vehicleSpecification") val vehicleSpecification: Int,
)
