package com.ralvirex.premiumapp3.services.registration.interfaces

import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData

/**
 * A flow with a first and last name screen.
 */
interface INameActionController {
    val flowName: () -> AnalyticsController.FLOW?
    var userFirstName: String?
    var userLastName: String?
    val setFirstNameErrorLiveData: SingleObserverConsumableLiveData<String>
    val setLastNameErrorLiveData: SingleObserverConsumableLiveData<String>

    fun isNameOnBackStack(): Boolean
    fun onNameBackClicked()
    fun onNameConfirmed(firstName: String?, lastName: String?)
}
