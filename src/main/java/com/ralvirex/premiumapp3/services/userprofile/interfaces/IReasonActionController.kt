package com.ralvirex.premiumapp3.services.userprofile.interfaces

/**
 * The reasons-for-leaving step of deleting the account.
 */
interface IReasonActionController {
    fun onReasonBackClicked()
    fun onReasonClicked(reasons: String)
    fun onDeleteCancelClicked()
}
