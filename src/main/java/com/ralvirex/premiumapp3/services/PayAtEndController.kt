package com.ralvirex.premiumapp3.services

/**
 * Paying for a trip at its end (PAY_AT_END_SCOPE): the booking being paid.
 */
class PayAtEndController : BaseController() {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.PAY_AT_END }

    var bookingId: Int = 0
}
