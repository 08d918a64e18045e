package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.feeddata.AppAddress

/**
 * Booking again from a trip (REBOOK_SCOPE): the booking the new one starts from.
 */
class RebookController : BaseController() {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.TRACKING }

    var bookingId: Int = 0

    /**
     * The pickup of the booking being rebooked.
     */
    var pickup: AppAddress? = null
}
