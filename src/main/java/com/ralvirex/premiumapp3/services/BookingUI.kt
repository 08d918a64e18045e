/*
 * Holds booking state: whether searching, whether a driver is offered, that driver's details, and
 * card visibility.
 */
package com.ralvirex.premiumapp3.services

data class BookingUI(
    val isSearching: Boolean,
    val isDriverOffered: Boolean,
    val driverName: String,
    val badgeId: String,
    val rating: String,
    val vehicleDetails: String,
    val showDriverOfferedCard : Boolean
)
