package com.ralvirex.premiumapp3.viewmodels

import com.ralvirex.premiumapp3.services.AnalyticsController

/**
 * A screen that reports itself to analytics: its flow, its screen name and its class name.
 */
interface AnalyticsScreenReporter {
    val flowName: () -> AnalyticsController.FLOW?
    val screenName: () -> String
    val className: String
}
