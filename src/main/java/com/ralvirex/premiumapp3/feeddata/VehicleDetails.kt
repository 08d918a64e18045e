/*
 * Holds a booking's driver and car details, and the car's last position, as Gson reads them. The
 * map position is derived from the two coordinates. Equality compares every stored field, while
 * hashing uses a subset of them.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The car and driver of a booking, and where the car is. */
class VehicleDetails : Serializable {
    @SerializedName("DriverName")
    var driverName: String? = null

    @SerializedName("DriverTelephoneNumber")
    var driverTelephoneNumber: String? = null

    @SerializedName("BadgeId")
    var badgeId: String? = null

    @SerializedName("Rating")
    var rating: Rating? = null

    @SerializedName("VehicleRegistrationNumber")
    var vehicleRegistrationNumber: String? = null

    @SerializedName("VehicleMake")
    var vehicleMake: String? = null

    @SerializedName("VehicleModel")
    var vehicleModel: String? = null

    @SerializedName("VehicleColour")
    var vehicleColour: String? = null

    /**
     * Both coordinates stay 0.0 when they are not sent.
     */
    @SerializedName("LocationLatitude")
    var locationLatitude: Double = 0.0

    @SerializedName("LocationLongitude")
    var locationLongitude: Double = 0.0

    /** The driver's rating. */
    data class Rating(@SerializedName("Rating") val rating: Float? = null) : Serializable

    /**
     * This always returns a LatLng, even though the type is nullable. With no position sent, it is
     * 0, 0.
     */
    val vehicleLatLng: LatLng?
        get() = LatLng(locationLatitude, locationLongitude)

    /** Where the car (the "first on board" marker) is. */
    val fobLatLong: LatLng?
        get() = vehicleLatLng

    /**
     * The ten fields are compared in order as two lists. Rating is compared as a data class, by
     * its value.
     */
    override fun equals(other: Any?): Boolean = other is VehicleDetails &&
        listOf(driverName, driverTelephoneNumber, badgeId, rating, vehicleRegistrationNumber, vehicleMake,
            vehicleModel, vehicleColour, locationLatitude, locationLongitude) ==
        listOf(other.driverName, other.driverTelephoneNumber, other.badgeId, other.rating,
            other.vehicleRegistrationNumber, other.vehicleMake, other.vehicleModel, other.vehicleColour,
            other.locationLatitude, other.locationLongitude)

    /**
     * All four hashed fields are also compared by equals, so equal objects always hash alike.
     */
    override fun hashCode(): Int = listOf(driverName, vehicleRegistrationNumber, locationLatitude, locationLongitude).hashCode()
}
