package com.ralvirex.premiumapp3.services.userprofile

import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.feed.SaveProfile
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.PresentationController.UseCase
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IUserProfileActionController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IVerifyActionController
import com.ralvirex.premiumapp3.utils.Bootstrap
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The profile screen (USER_PROFILE_SCOPE): opens the change and delete flows, whose screens are
 * served by UpdateProfileController in UPDATE_PROFILE_SCOPE, and keeps the marketing choice.
 */
class UserProfileController : IUserProfileActionController, KoinComponent {

    private val presentationController: PresentationController by inject()

    private val marketingChecked = MutableLiveData<Boolean>()

    private val updateProfileController: UpdateProfileController
        get() = Bootstrap.get<IVerifyActionController>(Bootstrap.UPDATE_PROFILE_SCOPE) as UpdateProfileController

    override fun getMarketingChecked(): MutableLiveData<Boolean> = marketingChecked

    override fun onMarketingChecked(isAllowed: Boolean) {
        if (marketingChecked.value == isAllowed) return
        marketingChecked.postValue(isAllowed)
        SaveProfile.perform(null, null, null, null, null, null, null, "", isAllowed, 0) { response ->
            if (!response.isSuccess()) marketingChecked.postValue(ProfileController.marketingAllowed)
        }
    }

    override fun onNameClicked() = presentationController.showName(UseCase.ChangeName, true)

    override fun onEmailClicked() = presentationController.showEmail(UseCase.ChangeEmail)

    override fun onPhoneClicked() = presentationController.showTelephone(UseCase.ChangePhone)

    override fun onPasswordClicked() = presentationController.showSetPassword(UseCase.ChangePassword)

    override fun onForgotPasswordClicked() = updateProfileController.onForgotPasswordClicked()

    override fun onDeleteProfileClicked() = presentationController.showDeleteAccount()

    override fun onUserProfileBackClicked() {
        presentationController.popBackStack()
        Bootstrap.close(Bootstrap.USER_PROFILE_SCOPE, Bootstrap.UPDATE_PROFILE_SCOPE)
    }
}
