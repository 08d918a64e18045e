package com.ralvirex.premiumapp3.services.registration.interfaces

import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData

/**
 * A flow with a password sign-in (or verification) screen.
 */
interface IPasswordActionController {
    val flowName: () -> AnalyticsController.FLOW?
    var userEmail: String?
    var userPassword: String?
    val passwordError: SingleObserverConsumableLiveData<Boolean>

    fun isVerify(): Boolean
    fun showForgotPassword(): Boolean
    fun onConfirmPasswordBackClicked()
    fun onForgotPasswordClicked()
    fun onPasswordLoginConfirmed(useCase: PresentationController.UseCase, password: String)
    fun onUseEmailClicked()
}
