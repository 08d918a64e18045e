/*
 * Contract for the one-time-code screen, shared by the e-mail and phone checks. otpLength tells
 * the screen how long the code is, and the flow reports a wrong code through validateCodeError.
 */
package com.ralvirex.premiumapp3.services.registration.interfaces

import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData

/**
 * The validation-code screen's actions; the timeouts keep a resend countdown across visits.
 */
interface IValidationActionController : ICountryActionController {
    val otpLength: MutableLiveData<Int>
    val validateCodeError: SingleObserverConsumableLiveData<Unit>
    var userEmail: String?
    var emailTimeoutTime: Long?
    var phoneTimeoutTime: Long?
    fun canVerifyWithPassword(): Boolean = false
    fun confirmOTPCode(code: String, useCase: PresentationController.UseCase)
    fun getTimeout(useCase: PresentationController.UseCase): Long?
    fun onValidationBackClicked(useCase: PresentationController.UseCase, timeoutTime: Long?)
    fun sendOTPCode(useCase: PresentationController.UseCase, retry: Boolean)
    fun usePasswordLogin(useCase: PresentationController.UseCase, timeoutTime: Long?)
}
