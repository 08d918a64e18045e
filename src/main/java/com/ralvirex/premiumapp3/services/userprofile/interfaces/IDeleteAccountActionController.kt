package com.ralvirex.premiumapp3.services.userprofile.interfaces

/**
 * The first screen of deleting the account.
 */
interface IDeleteAccountActionController {
    fun onDeleteAccountBackClicked()
    fun onDeleteAccountClicked()
    fun onDeleteCancelClicked()
}
