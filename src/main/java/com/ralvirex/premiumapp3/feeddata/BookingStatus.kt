/*
 * Maps the backend's numeric status to names through Gson's SerializedName, from 0 (Any) to 13
 * (ArrivedAtDestination). An unlisted number parses as null.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/** Where a booking stands (the backend sends the number). */
enum class BookingStatus {
    /**
     * The wire value is the string in SerializedName, not the ordinal, although here the two
     * agree.
     */
    @SerializedName("0") Any,
    @SerializedName("1") Unknown,
    @SerializedName("2") Cancelled,
    @SerializedName("3") NoFare,
    @SerializedName("4") Completed,
    @SerializedName("5") Stopped,
    @SerializedName("6") Confirmed,
    @SerializedName("7") BookedActive,
    @SerializedName("8") DriverOffered,
    @SerializedName("9") Dispatched,
    @SerializedName("10") FollowOnDriverAssigned,
    @SerializedName("11") VehicleArrived,
    @SerializedName("12") PassengerOnBoard,
    @SerializedName("13") ArrivedAtDestination
}
