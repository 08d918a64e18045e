package com.ralvirex.premiumapp3.services.userprofile.interfaces

import com.ralvirex.premiumapp3.services.AnalyticsController

/**
 * Deleting the account: why the user leaves.
 */
interface IReasonActionController {
    val flowName: () -> AnalyticsController.FLOW?

    fun onReasonBackClicked()
    fun onReasonClicked(reasons: String)
    fun onDeleteCancelClicked()
}
