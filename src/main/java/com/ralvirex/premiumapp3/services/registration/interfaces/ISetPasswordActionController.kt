/*
 * Contract for the set-password screen. passwordRequirements is a plain MutableLiveData, which
 * keeps its latest value for each new observer. Confirm and back both take the UseCase, so one
 * screen can serve several purposes.
 */
package com.ralvirex.premiumapp3.services.registration.interfaces

import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData

/**
 * The set-password screen's actions and the password rules.
 */
interface ISetPasswordActionController {
    val flowName: () -> AnalyticsController.FLOW
    val passwordRequirements: MutableLiveData<String>
    val passwordValidation: SingleObserverConsumableLiveData<Boolean>
    fun getPasswordValidationRules()
    fun containsNoMatchInRegex(newPassword: String): Boolean
    fun onSetPasswordBackClicked(useCase: PresentationController.UseCase)
    fun onSetPasswordConfirmed(password: String, useCase: PresentationController.UseCase)
}
