package com.ralvirex.premiumapp3.services.registration.interfaces

import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData

/**
 * A flow with a validation code (SMS or e-mail) screen; the code goes to the user's phone number
 * or e-mail.
 */
interface IValidationActionController : ICountryActionController {
    var userEmail: String?
    val otpLength: MutableLiveData<Int>
    val validateCodeError: SingleObserverConsumableLiveData<Unit>
    var emailTimeoutTime: Long?
    var phoneTimeoutTime: Long?

    /**
     * Only the phone flow offers a password instead of the code.
     */
    fun canVerifyWithPassword(): Boolean = false
    fun confirmOTPCode(code: String, useCase: PresentationController.UseCase)
    fun getTimeout(useCase: PresentationController.UseCase): Long?
    fun onValidationBackClicked(useCase: PresentationController.UseCase, timeoutTime: Long?)
    fun sendOTPCode(useCase: PresentationController.UseCase, retry: Boolean)
    fun usePasswordLogin(useCase: PresentationController.UseCase, timeoutTime: Long?)
}
