/*
 * First page of account deletion: the user goes on, goes back, or cancels the deletion altogether.
 */
package com.ralvirex.premiumapp3.services.userprofile.interfaces

import com.ralvirex.premiumapp3.services.AnalyticsController

/**
 * Deleting the account: the first page.
 */
interface IDeleteAccountActionController {
    val flowName: () -> AnalyticsController.FLOW?

    fun onDeleteAccountBackClicked()
    fun onDeleteAccountClicked()
    fun onDeleteCancelClicked()
}
