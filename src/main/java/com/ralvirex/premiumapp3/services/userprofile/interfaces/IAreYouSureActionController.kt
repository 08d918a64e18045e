/*
 * Final confirmation step of account deletion; the result of flowName is nullable.
 */
package com.ralvirex.premiumapp3.services.userprofile.interfaces

import com.ralvirex.premiumapp3.services.AnalyticsController

/**
 * Deleting the account: the last confirmation.
 */
interface IAreYouSureActionController {
    val flowName: () -> AnalyticsController.FLOW?

    fun onAreYouSureBackClicked()
    fun onAreYouSureClicked()
}
