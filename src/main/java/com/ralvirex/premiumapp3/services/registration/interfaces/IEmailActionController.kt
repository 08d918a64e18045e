/*
 * Contract between the e-mail screen and its flow. The screen confirms or backs out with the
 * UseCase it was opened for, and the flow reports a rejected address through emailError.
 */
package com.ralvirex.premiumapp3.services.registration.interfaces

import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData

/**
 * The e-mail screen's actions.
 */
interface IEmailActionController {
    val flowName: () -> AnalyticsController.FLOW
    val emailError: SingleObserverConsumableLiveData<Unit>
    var userEmail: String?
    fun onEmailBackClicked(useCase: PresentationController.UseCase)
    fun onEmailConfirmClicked(useCase: PresentationController.UseCase, email: String?)
}
