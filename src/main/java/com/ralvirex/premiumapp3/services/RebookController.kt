package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.feeddata.BookingContent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A new booking started from the tracking screen (REBOOK_SCOPE): it remembers the tracked booking
 * so the booking flow can return to it, and opens the pickup time of the new booking.
 */
class RebookController : KoinComponent {

    private val presentationController: PresentationController by inject()

    /** The booking whose tracking screen the rebook flow returns to. */
    var bookingId: Int = 0
        private set

    fun rebook(booking: BookingContent) {
        bookingId = booking.bookingId
        presentationController.showPickUpTime(PresentationController.UseCase.SelectPickupFromTracking)
    }
}
