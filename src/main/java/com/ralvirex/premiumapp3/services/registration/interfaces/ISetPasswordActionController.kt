package com.ralvirex.premiumapp3.services.registration.interfaces

import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData

/**
 * A flow with a set (or new) password screen, checked against the backend's rules.
 */
interface ISetPasswordActionController {
    val flowName: () -> AnalyticsController.FLOW?
    val passwordRequirements: MutableLiveData<String>
    val passwordValidation: SingleObserverConsumableLiveData<Boolean>

    fun getPasswordValidationRules()
    fun containsNoMatchInRegex(newPassword: String): Boolean
    fun onSetPasswordBackClicked(useCase: PresentationController.UseCase)
    fun onSetPasswordConfirmed(password: String, useCase: PresentationController.UseCase)
}
