/*
 * Contract between the profile page and UserProfileController. It has one click handler per field,
 * a marketing toggle whose state comes through getMarketingChecked, and back, which leaves the
 * page.
 */
package com.ralvirex.premiumapp3.services.userprofile.interfaces

import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.services.AnalyticsController

/**
 * The profile page: each field opens its change flow.
 */
interface IUserProfileActionController {
    val flowName: () -> AnalyticsController.FLOW?

    fun getMarketingChecked(): MutableLiveData<Boolean>
    fun onNameClicked()
    fun onEmailClicked()
    fun onPhoneClicked()
    fun onPasswordClicked()
    fun onForgotPasswordClicked()
    fun onDeleteProfileClicked()
    fun onMarketingChecked(isAllowed: Boolean)
    fun onUserProfileBackClicked()
}
