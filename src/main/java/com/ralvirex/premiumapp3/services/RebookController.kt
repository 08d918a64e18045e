package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.PopularAddress

/**
 * Booking again from a trip (REBOOK_SCOPE): the booking the new one starts from, whose tracking
 * screen the booking flow returns to, and the pickup of the new booking.
 */
class RebookController : BaseController() {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.TRACKING }

    var bookingId: Int = 0

    /**
     * The pickup of the booking being rebooked.
     */
    var pickup: AppAddress? = null

    /** Starts the new booking from the tracked one: to its destination, from the pickup the user chooses first. */
    fun rebook(booking: BookingContent) {
        bookingId = booking.bookingId
        pickup = booking.fromAddress?.let(::appAddress)
        BookingController.destination = booking.toAddress?.let(::appAddress)
        presentationController.showPickupChoice()
    }

    /** A stage of the tracked booking as an address of the new one. */
    private fun appAddress(stage: BookingAddress) = AppAddress(PopularAddress().also {
        it.addressText = stage.addressLines
        it.latitude = stage.latitude ?: 0.0
        it.longitude = stage.longitude ?: 0.0
    })
}
