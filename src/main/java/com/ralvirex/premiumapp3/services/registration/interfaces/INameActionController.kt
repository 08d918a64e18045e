package com.ralvirex.premiumapp3.services.registration.interfaces

import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData

/**
 * The name screen's actions; an error value of "" marks a field, null clears it.
 */
interface INameActionController {
    val flowName: () -> AnalyticsController.FLOW
    var userFirstName: String?
    var userLastName: String?
    val setFirstNameErrorLiveData: SingleObserverConsumableLiveData<String>
    val setLastNameErrorLiveData: SingleObserverConsumableLiveData<String>
    fun isNameOnBackStack(): Boolean
    fun onNameBackClicked()
    fun onNameConfirmed(firstName: String?, lastName: String?)
}
