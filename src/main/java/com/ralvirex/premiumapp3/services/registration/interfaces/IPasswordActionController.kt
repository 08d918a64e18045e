/*
 * Password login contract. Because it extends the country contract, an implementing flow also
 * holds userCountryID and the derived userPhoneNumber next to userEmail and userPassword.
 */
package com.ralvirex.premiumapp3.services.registration.interfaces

import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData

/**
 * The password login screen's actions; passwordError carries whether the credentials were wrong.
 */
interface IPasswordActionController : ICountryActionController {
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
