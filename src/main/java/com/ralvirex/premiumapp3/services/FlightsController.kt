package com.ralvirex.premiumapp3.services

/**
 * Picking up from a flight (FLIGHTS_SCOPE): the flight chosen for the pickup.
 */
class FlightsController : BaseController() {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
}
