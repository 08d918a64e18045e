/*
 * Holds vehicle details and a location for an app event, with every field nullable and mapped by
 * Gson from the capitalised JSON keys.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

data class VehicleDetailsAppEventDetails(
    @SerializedName("VehicleColour") val vehicleColour: String?,
    @SerializedName("VehicleMake") val vehicleMake: String?,
    @SerializedName("VehicleModel") val vehicleModel: String?,
    @SerializedName("VehicleRegistrationNumber") val vehicleRegistrationNumber: String?,
    @SerializedName("LocationLatitude") val latitude: Double?,
    @SerializedName("LocationLongitude") val longitude: Double?,
)
