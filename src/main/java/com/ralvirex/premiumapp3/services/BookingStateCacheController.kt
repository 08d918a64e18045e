/*
 * Keeps a single snapshot of the booking inputs held in BookingController, tagged with a booking
 * id, so they can be put back later. storePreviousState copies the controller's fields, plus each
 * address's editedAddress text, into a State. hasPreviousState tells whether that snapshot belongs
 * to a given booking. setToPreviousState writes the fields back and reruns the offer search, so
 * each new store replaces the earlier snapshot.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import java.util.Calendar

object BookingStateCacheController
{
    // One app-wide slot, since this is an object; it stays null until the first store.
    private var previousState: State? = null

    fun hasPreviousState(bookingId: Int?): Boolean
    {
        // A null id never matches, even when a snapshot exists; with 42 stored, asking for 42
        // gives true and asking for 7 gives false.
        return (bookingId != null && previousState?.bookingId == bookingId)
    }

    fun setToPreviousState()
    {
        // Reading the mutable property into a local lets the null check smart-cast for all the
        // reads below.
        val state = previousState
        if (state != null)
        {
            BookingController.vehicleSpecification = state.vehicleSpecification
            BookingController.pickup = state.pickup
            // The stored AppAddress is the same object the controller held, so its editedAddress
            // may have changed since the store; this puts back the text captured at store time.
            BookingController.pickup?.editedAddress = state.pickupEdited
            BookingController.via1 = state.via1
            BookingController.via1?.editedAddress = state.via1Edited
            BookingController.via2 = state.via2
            BookingController.via2?.editedAddress = state.via2Edited
            BookingController.destination = state.destination
            BookingController.destination?.editedAddress = state.destinationEdited
            BookingController.pickupDate = state.pickupDate
            BookingController.internalPaymentMethod = state.paymentMethod
            BookingController.confirmedTravelProgram = state.travelProgram
            BookingController.useReward = state.useReward
            BookingController.promoCode = state.promoCode
            BookingController.driverNote = state.driverNote
            
            // Runs only after every field is restored, so the search sees the whole restored
            // booking.
            BookingController.searchOffers()
        }
    }

    fun storePreviousState(bookingId: Int)
    {
        // Overwrites any earlier snapshot, whatever booking it belonged to.
        previousState = State(
            bookingId = bookingId,
            vehicleSpecification = BookingController.vehicleSpecification,
            pickup = BookingController.pickup,
            pickupEdited = BookingController.pickup?.editedAddress,
            via1 = BookingController.via1,
            via1Edited = BookingController.via1?.editedAddress,
            via2 = BookingController.via2,
            via2Edited = BookingController.via2?.editedAddress,
            destination = BookingController.destination,
            destinationEdited = BookingController.destination?.editedAddress,
            pickupDate = BookingController.pickupDate,
            paymentMethod = BookingController.internalPaymentMethod,
            travelProgram = BookingController.confirmedTravelProgram,
            useReward = BookingController.useReward,
            promoCode = BookingController.promoCode,
            driverNote = BookingController.driverNote
        )
    }

    // Edited-address texts are held apart from their addresses because they are read off those
    // shared objects when the snapshot is taken.
    data class State(
        var bookingId: Int = 0,

        var vehicleSpecification: Int = 0,

        var pickup: AppAddress? = null,
        val pickupEdited: String? = null,
        var via1: AppAddress? = null,
        val via1Edited: String? = null,
        var via2: AppAddress? = null,
        val via2Edited: String? = null,
        var destination: AppAddress? = null,
        val destinationEdited: String? = null,
        var pickupDate: Calendar? = null,
        var paymentMethod: GetPaymentMethodsContent? = null,
        var travelProgram: GetTravelProgramContent? = null,
        var useReward: Boolean = false,
        var promoCode: String? = null,
        var driverNote: String? = null
    )
}
