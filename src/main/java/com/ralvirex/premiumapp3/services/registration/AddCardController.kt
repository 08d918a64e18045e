/*
 * Runs the add-card and expired-card screen for one presentation use case, fixed at construction.
 * It turns event-bus results from card, PayPal and default-payment calls into posts on
 * single-observer live data for the UI. It also picks where navigation goes once a card is saved.
 * The use case sets a group of boolean flags, and these choose the analytics flow, the travel
 * program scope and the exit path. Every exit path in the class closes both ADD_CARD_SCOPE and
 * EXPIRED_CARD_SCOPE after navigating.
 */
package com.ralvirex.premiumapp3.services.registration

import com.ralvirex.premiumapp3.events.EVENT_ADDING_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_COUNTRY_CODES_READY
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_3DS
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_CARD_APPROVAL_REQUIRED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SHOW_DEFAULT_PAYMENT_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UPDATE_PASSENGER_CREDIT_CARD_SUCCESS
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BaseController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.TravelProgramController
import com.ralvirex.premiumapp3.services.data.CountryEntry
import com.ralvirex.premiumapp3.services.registration.interfaces.Card3DS
import com.ralvirex.premiumapp3.services.registration.interfaces.ICardActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.PayPal3DS
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.CoroutineUtility
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.post
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject
import org.koin.core.qualifier.StringQualifier

class AddCardController(val useCase: PresentationController.UseCase) : BaseController(),
    ICardActionController {

    /**
     * Only RegisterCard counts as registering; this flag is checked first in flowName and
     * cardSaved, and after isTravelProgram in passengerCardAdded.
     */
    override val isRegistering get() = useCase == PresentationController.UseCase.RegisterCard

    /**
     * Both travel card use cases count here, while getTravelProgramScope tells them apart.
     */
    override val isTravelProgram get() =
        useCase == PresentationController.UseCase.TravelCard ||
                useCase == PresentationController.UseCase.TravelCardHailToApp

    override val fromSideMenu get() =
        useCase == PresentationController.UseCase.AddCardSideMenu ||
                useCase == PresentationController.UseCase.ExpiredCardSideMenu

    override val fromPayAtEnd get() =
        useCase == PresentationController.UseCase.AddCardPayAtEnd ||
                useCase == PresentationController.UseCase.ExpiredCardPayAtEnd

    override val fromHailToApp get() =
        useCase == PresentationController.UseCase.AddCardHailToApp ||
                useCase == PresentationController.UseCase.ExpiredCardHailToApp

    /**
     * Can be true together with fromSideMenu or fromPayAtEnd, since ExpiredCardSideMenu and
     * ExpiredCardPayAtEnd also match those flags.
     */
    override val isCardExpired get() =
        useCase == PresentationController.UseCase.ExpiredCard ||
                useCase == PresentationController.UseCase.ExpiredCardSideMenu ||
                useCase == PresentationController.UseCase.ExpiredCardPayAtEnd

    override val countryCodesReady = SingleObserverConsumableLiveData<Unit>()
    override val payPalTokenSuccess = SingleObserverConsumableLiveData<Unit>()
    override val payPalTokenError = SingleObserverConsumableLiveData<Unit>()
    override val payPalSaveCard3DS = SingleObserverConsumableLiveData<PayPal3DS>()
    override val saveCard3DS = SingleObserverConsumableLiveData<Card3DS>()
    override val saveCardError = SingleObserverConsumableLiveData<String>()
    override val cardAdded = SingleObserverConsumableLiveData<Unit>()
    override val setDefaultPaymentError = SingleObserverConsumableLiveData<Unit>()
    override val showDefaultPaymentDialog = SingleObserverConsumableLiveData<PaymentMethod?>()

    companion object {
        // Only TravelCardHailToApp uses the hail-to-app travel program scope; every other use case, including
        // non-travel ones, reads the travel booking scope.
        fun getTravelProgramScope(useCase: PresentationController.UseCase): StringQualifier =
            if (useCase == PresentationController.UseCase.TravelCardHailToApp)
                Bootstrap.TRAVEL_PROGRAM_HAIL_TO_APP_SCOPE
            else Bootstrap.TRAVEL_PROGRAM_BOOKING_SCOPE
    }

    /**
     * A lambda, so the flow is worked out from useCase each time it is invoked. The first matching
     * branch wins: ExpiredCardPayAtEnd gives PAY_AT_END, while TravelCard matches none of the
     * flags and gives BOOKING_CONFIGURATION.
     */
    override val flowName = {
        when {
            isRegistering -> AnalyticsController.FLOW.SIGN_ME_UP
            fromSideMenu -> AnalyticsController.FLOW.SIDE_MENU
            fromPayAtEnd -> AnalyticsController.FLOW.PAY_AT_END
            fromHailToApp -> AnalyticsController.FLOW.HAIL_TO_APP
            else -> AnalyticsController.FLOW.BOOKING_CONFIGURATION
        }
    }

    /**
     * Taken from the scope that getTravelProgramScope picks, so only TravelCardHailToApp reads the
     * hail-to-app travel program instance.
     */
    private val travelProgramController: TravelProgramController by Bootstrap.inject(getTravelProgramScope(useCase))

    /**
     * Forwards the country codes event to the UI as a signal with no payload.
     */
    @Subscribe
    fun handle(event: EVENT_COUNTRY_CODES_READY) = post(countryCodesReady)

    /**
     * Same exit as onRegisterCardSaved: go to the profile image step, then drop both card scopes.
     */
    override fun onCardSkipped() {
        presentationController.showSetProfileImage()
        Bootstrap.close(Bootstrap.ADD_CARD_SCOPE, Bootstrap.EXPIRED_CARD_SCOPE)
    }

    override fun onAddCardBackClicked() {
        goBack()
    }

    override fun onRegisterCardSaved() {
        presentationController.showSetProfileImage()
        Bootstrap.close(Bootstrap.ADD_CARD_SCOPE, Bootstrap.EXPIRED_CARD_SCOPE)
    }

    /**
     * Picks the exit after a payment is added, checking flags in order. RegisterCard goes to the
     * profile image step; side-menu and hail-to-app cases pop one screen; pay-at-end clears all
     * fragments. Travel cards and the plain AddCard and ExpiredCard cases fall through to
     * onCardSaved.
     */
    private fun cardSaved() {
        when {
            isRegistering -> onRegisterCardSaved()
            fromSideMenu -> goBack()
            fromHailToApp -> goBack()
            fromPayAtEnd -> onPayAtEndCardSaved()
            else -> onCardSaved()
        }
    }

    private fun goBack() {
        presentationController.popBackStack()
        Bootstrap.close(Bootstrap.ADD_CARD_SCOPE, Bootstrap.EXPIRED_CARD_SCOPE)
    }

    private fun onCardSaved() {
        // Pops back to the fragment tagged "BookingFragment" instead of popping a single screen.
        presentationController.popBackStack("BookingFragment")
        Bootstrap.close(Bootstrap.ADD_CARD_SCOPE, Bootstrap.EXPIRED_CARD_SCOPE)
    }

    /**
     * The travel program callback runs in the work coroutine scope without being awaited, so both
     * card scopes are closed right after it is launched.
     */
    override fun onTravelProgramCardAdded() {
        presentationController.popBackStack()
        CoroutineUtility.workScope().launch {
            travelProgramController.onTravelProgramCardAdded()
        }
        Bootstrap.close(Bootstrap.ADD_CARD_SCOPE, Bootstrap.EXPIRED_CARD_SCOPE)
    }

    private fun onPayAtEndCardSaved() {
        // Pay-at-end clears every fragment instead of returning to a single screen.
        presentationController.popAllFragments()
        Bootstrap.close(Bootstrap.ADD_CARD_SCOPE, Bootstrap.EXPIRED_CARD_SCOPE)
    }

    override fun onShowDefaultPayment(paymentMethod: PaymentMethod, flow: AnalyticsController.FLOW) {
        presentationController.showDefaultPaymentDialog(paymentMethod, flow)
    }

    /**
     * Always false here, so the country picker in this flow never runs in dialing-code mode.
     */
    override val isDialingCode get() = false

    override var userCountryID: String? = null

    /**
     * Falls back to an empty string when the selected payment method content has no description.
     */
    override val travelProgramDescription: String
        get() =
            travelProgramController.selectedPaymentMethodContent.description ?: ""


    /**
     * These overrides only call the ICardActionController implementations from super.
     */
    override fun onCountryBackClicked(presentationController: PresentationController) {
        super.onCountryBackClicked(presentationController)
    }

    override fun onCountryClicked(useCase: PresentationController.UseCase) {
        presentationController.showCountryPicker(useCase)
    }

    override fun onCountryEntrySelected(
        countryEntry: String,
        presentationController: PresentationController) {
        super.onCountryEntrySelected(countryEntry, presentationController)
    }

    override fun getDefaultCountryID(): String? {
        return super.getDefaultCountryID()
    }

    override fun getUserCountryEntry(): CountryEntry? {
        return super.getUserCountryEntry()
    }

    /*
        Event Handlers.
    */

    @Subscribe
    fun handle(event: EVENT_GET_PAYPAL_TOKEN_SUCCESS) =
        post(payPalTokenSuccess)

    /**
     * Error handlers clear the loading state before posting, so the UI can show the error with no
     * spinner.
     */
    @Subscribe
    fun handle(event: EVENT_GET_PAYPAL_TOKEN_ERROR) {
        loading(false)
        post(payPalTokenError)
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR) {
        loading(false)
        post(saveCardError, event.message)
    }

    /**
     * Packs the status, confirm and expiry values and the approval URL into one PayPal3DS for the
     * UI to open.
     */
    @Subscribe
    fun handle(event: EVENT_SAVE_PAYPAL_CARD_APPROVAL_REQUIRED) {
        post(payPalSaveCard3DS,
            PayPal3DS(
                event.statusLink,
                event.confirmLink,
                event.expiry,
                event.approveLink.url
            ))
    }

    /**
     * Loading is not cleared here, because the 3DS challenge still has to finish.
     */
    @Subscribe
    fun handle(event: EVENT_SAVE_CREDIT_CARD_3DS) {
        post(saveCard3DS,
            Card3DS(event.cardId, event.url, event.body)
        )
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_CREDIT_CARD_ERROR) {
        loading(false)
        post(saveCardError, event.error)
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR) {
        loading(false)
        post(saveCardError, event.message)
    }

    /**
     * The travel program check comes before registering, and any other use case just pops one
     * screen.
     */
    private fun passengerCardAdded() {
        when {
            isTravelProgram -> onTravelProgramCardAdded()
            isRegistering -> onRegisterCardSaved()
            else -> goBack()
        }
    }

    @Subscribe
    fun handle(event: EVENT_UPDATE_PASSENGER_CREDIT_CARD_SUCCESS) {
       loading(false)
       passengerCardAdded()
    }

    /**
     * Only clears loading and signals the UI; no navigation happens here.
     */
    @Subscribe
    fun handle(event: EVENT_SAVE_CREDIT_CARD_ADDED) {
        loading(false)
        post(cardAdded)
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_METHODS_UPDATED) {
        // Ignores payment method updates unless isUpdateCards is set, so only card updates close
        // the screen.
        if (!event.isUpdateCards) return
        loading(false)
        goBack()
    }

    @Subscribe
    fun handle(event: EVENT_ADDING_PAYMENT_COMPLETE) = cardSaved()

    /**
     * The card is already added, so after reporting the default-payment error the flow still
     * leaves through cardSaved.
     */
    @Subscribe
    fun handle(event: EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR) {
        post(setDefaultPaymentError)
        cardSaved()
    }

    /**
     * The payment method may be null; it is passed to the UI as it is.
     */
    @Subscribe
    fun handle(event: EVENT_SHOW_DEFAULT_PAYMENT_DIALOG) {
        post(showDefaultPaymentDialog, event.paymentMethod)
    }
}
