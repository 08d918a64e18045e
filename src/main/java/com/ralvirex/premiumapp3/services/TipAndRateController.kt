package com.ralvirex.premiumapp3.services

/**
 * Tipping and rating a finished trip (TIP_AND_RATE_SCOPE).
 */
class TipAndRateController : BaseController() {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.TIP_AND_RATE }

    var bookingId: Int = 0
}
