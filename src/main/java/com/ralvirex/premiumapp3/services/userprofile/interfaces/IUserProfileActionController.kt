package com.ralvirex.premiumapp3.services.userprofile.interfaces

import androidx.lifecycle.MutableLiveData

/**
 * What the profile screen asks of its controller: open the change screens, delete the account,
 * the marketing choice, and back.
 */
interface IUserProfileActionController {
    fun getMarketingChecked(): MutableLiveData<Boolean>
    fun onMarketingChecked(isAllowed: Boolean)
    fun onNameClicked()
    fun onEmailClicked()
    fun onPhoneClicked()
    fun onPasswordClicked()
    fun onForgotPasswordClicked()
    fun onDeleteProfileClicked()
    fun onUserProfileBackClicked()
}
