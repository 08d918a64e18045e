/*
 * Phone screen contract. Through ICountryActionController, the entered number is joined with
 * userCountryID's dial code in userPhoneNumber.
 */
package com.ralvirex.premiumapp3.services.registration.interfaces

import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData

/**
 * The phone number screen's actions.
 */
interface IPhoneActionController : ICountryActionController {
    val telephoneError: SingleObserverConsumableLiveData<Unit>
    fun onConfirmTelephoneClicked(telephone: String?)
    fun onTelephoneBackClicked()
}
