/*
 * Serves the profile page. Each field click asks PresentationController for that field's change
 * screen with the matching UseCase. Forgot-password is handed to the UpdateProfileController in
 * UPDATE_PROFILE_SCOPE. The marketing switch is saved straight away with SaveProfile. After the
 * save, marketingChecked is refreshed with the value ProfileController holds once it has been
 * updated from the response. Leaving the page closes both scopes.
 */
package com.ralvirex.premiumapp3.services.userprofile

import com.ralvirex.premiumapp3.utils.Bootstrap

import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.feed.SaveProfile
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BaseController
import com.ralvirex.premiumapp3.services.PresentationController.UseCase
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IUserProfileActionController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IVerifyActionController
import com.ralvirex.premiumapp3.viewmodels.post

/**
 * The profile page (USER_PROFILE_SCOPE): each field opens its change flow, which verifies the
 * user first (UpdateProfileController); the marketing choice is saved at once.
 */
class UserProfileController : BaseController(), IUserProfileActionController {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.UPDATE_PROFILE }

    private val marketingChecked = MutableLiveData<Boolean>()

    override fun getMarketingChecked(): MutableLiveData<Boolean> = marketingChecked

    override fun onNameClicked() = presentationController.showName(UseCase.ChangeName, true)

    override fun onEmailClicked() = presentationController.showEmail(UseCase.ChangeEmail)

    override fun onPhoneClicked() = presentationController.showTelephone(UseCase.ChangePhone)

    override fun onPasswordClicked() = presentationController.showSetPassword(UseCase.ChangePassword)

    /**
     * The cast needs the scope's IVerifyActionController to be an UpdateProfileController; any
     * other binding throws ClassCastException.
     */
    override fun onForgotPasswordClicked() =
        (Bootstrap.get<IVerifyActionController>(Bootstrap.UPDATE_PROFILE_SCOPE) as UpdateProfileController).onForgotPasswordClicked()

    override fun onDeleteProfileClicked() = presentationController.showDeleteAccount()

    override fun onMarketingChecked(isAllowed: Boolean) {
        // Only the marketing flag and the terms version are given; the other arguments are null,
        // plus one empty string.
        networkCalls += SaveProfile.perform(null, null, null, null, null, null, null, "", isAllowed, ProfileController.termsVersion) { response ->
            ProfileController.updateProfile(response)
            marketingChecked.post(ProfileController.marketingAllowed)
        }
    }

    override fun onUserProfileBackClicked() {
        presentationController.popBackStack()
        Bootstrap.close(Bootstrap.USER_PROFILE_SCOPE, Bootstrap.UPDATE_PROFILE_SCOPE)
    }
}
