/*
 * View model for the Stripe add-card screen, driven by event-bus events. The current use case is
 * mapped to a PaymentMethodState, which gives both the analytics flow name and the navigation to
 * take once a payment method is added. onResume asks the StripeController to create a setup
 * intent, and initStripePaymentSheet prepares the payment sheet, telling it whether this is an
 * expired-card case. When adding completes, or setting the default payment fails, the handlers
 * navigate by state and then close the add-card flow.
 */
package com.ralvirex.premiumapp3.viewmodels.paymentmethod

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_ADDING_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SHOW_DEFAULT_PAYMENT_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController.UseCase
import com.ralvirex.premiumapp3.services.StripeController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject

class AddStripeCardViewModel(savedStateHandle: SavedStateHandle) : ScopeBaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    private val stripeController : StripeController by inject()

    /**
     * The flow is read from the use case each time it is called; for example,
     * StripeAddCardPayAtEnd maps to PayAtEnd, so the flow reported is PAY_AT_END.
     */
    override val flowName: () -> AnalyticsController.FLOW = { getState().flow }
    override val screenName: () -> String = { "AddCardStripe" }
    override var className: String = "AddStripeCardFragment"

    /**
     * Lets onResume request a setup intent once per view model instance rather than on every
     * resume.
     */
    private var isSetupIntentCreated = false

    val hideToastLiveData = MutableLiveData<Boolean>()

    private fun getState(): PaymentMethodState {
        return PaymentMethodState.getState(useCase)
    }

    /**
     * True only for the four Stripe expired-card use cases; the payment sheet is set up with this
     * flag.
     */
    private fun isCardExpired(): Boolean {
        return useCase == UseCase.StripeExpiredCard ||
                useCase == UseCase.StripeExpiredCardSideMenu ||
                useCase == UseCase.StripeExpiredCardPayAtEnd ||
                useCase == UseCase.StripeExpiredCardHailToApp
    }

    // on card added
    @Subscribe
    fun handle(event: EVENT_SAVE_CREDIT_CARD_ADDED) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS, true)
    }

    fun initStripePaymentSheet(fragment: Fragment) {
        stripeController.initPaymentSheet(fragment, isCardExpired())
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        // The first resume sets the flag and creates the intent; later resumes, such as returning
        // from the payment sheet, return here.
        if (isSetupIntentCreated)
            return
        isSetupIntentCreated = true
        stripeController.createSetupIntent()
    }

    @Subscribe
    fun handle(event: EVENT_SHOW_DEFAULT_PAYMENT_DIALOG) {
        presentationController.showDefaultPaymentDialog(event.paymentMethod, flowName())
    }

    @Subscribe
    fun handle(event: EVENT_ADDING_PAYMENT_COMPLETE) {
        // On side menu and hail-to-app nothing is navigated, registration goes on to the profile
        // image step, pay-at-end pops all fragments, and any other state (booking configuration)
        // pops back to "BookingFragment".
        when (getState()) {
            PaymentMethodState.SideMenu,
            PaymentMethodState.HailToApp -> {
                // do nothing
            }

            PaymentMethodState.Registering -> presentationController.showSetProfileImage()
            PaymentMethodState.PayAtEnd -> presentationController.popAllFragments()
            else -> presentationController.popBackStack("BookingFragment")
        }
        // Runs after every branch, including the ones that do not navigate.
        stripeController.closeAddCard()
    }

    @Subscribe
    fun handle(event: EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR) {
        logError(AnalyticsController.ERROR.SET_AS_DEFAULT)
        // Posts false to the toast-hiding LiveData before the error toast is shown.
        hideToastLiveData.post(false)

        // Registration still moves on to the profile image step even though the default payment
        // could not be set.
        if (getState() == PaymentMethodState.Registering ) {
            presentationController.showSetProfileImage()
        }
        EVENT_UI_SHOW_TOAST(
            R.string.default_payment_error_toast_title,
            R.string.default_payment_error_toast_message
        )

        stripeController.closeAddCard()
    }
}
