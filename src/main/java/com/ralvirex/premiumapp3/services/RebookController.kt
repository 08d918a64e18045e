package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent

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

    /** Starts the new booking from the tracked one: its pickup time first. */
    fun rebook(booking: BookingContent) {
        bookingId = booking.bookingId
        presentationController.showPickUpTime(PresentationController.UseCase.SelectPickupFromTracking)
    }
}
