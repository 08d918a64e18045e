package com.ralvirex.premiumapp3.services.registration.interfaces

import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData

/**
 * A flow with a phone number screen.
 */
interface IPhoneActionController : ICountryActionController {
    val telephoneError: SingleObserverConsumableLiveData<Unit>

    fun onConfirmTelephoneClicked(telephone: String?)
    fun onTelephoneBackClicked()
}
