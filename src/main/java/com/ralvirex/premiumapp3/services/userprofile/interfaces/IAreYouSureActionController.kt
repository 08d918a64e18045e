package com.ralvirex.premiumapp3.services.userprofile.interfaces

/**
 * The last confirmation before the account is deleted.
 */
interface IAreYouSureActionController {
    fun onAreYouSureBackClicked()
    fun onAreYouSureClicked()
}
