/*
 * Declares the state and callbacks that a card flow implementation exposes, and extends the
 * country contract. One-shot live data signals report card saving, PayPal token results and
 * default payment outcomes. Boolean flags describe where the flow was opened from and which mode
 * it runs in, and the functions receive user actions. A failed card save carries a String, while
 * the other error signals carry Unit.
 */
package com.ralvirex.premiumapp3.services.registration.interfaces

import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData

interface ICardActionController : ICountryActionController {
    val cardAdded: SingleObserverConsumableLiveData<Unit>
    val saveCard3DS: SingleObserverConsumableLiveData<Card3DS>
    val saveCardError: SingleObserverConsumableLiveData<String>
    val payPalSaveCard3DS: SingleObserverConsumableLiveData<PayPal3DS>
    val payPalTokenSuccess: SingleObserverConsumableLiveData<Unit>
    val payPalTokenError: SingleObserverConsumableLiveData<Unit>
    val setDefaultPaymentError: SingleObserverConsumableLiveData<Unit>
    val showDefaultPaymentDialog: SingleObserverConsumableLiveData<PaymentMethod?>
    val fromSideMenu: Boolean
    val fromHailToApp: Boolean
    val fromPayAtEnd: Boolean

    val travelProgramDescription: String

    val isTravelProgram: Boolean
    val isCardExpired: Boolean
    val isRegistering: Boolean
    fun onAddCardBackClicked()
    fun onCardSkipped()
    fun onCountryClicked(useCase: PresentationController.UseCase)
    fun onRegisterCardSaved()
    fun onShowDefaultPayment(paymentMethod: PaymentMethod, flow: AnalyticsController.FLOW)
    fun onTravelProgramCardAdded()
}
