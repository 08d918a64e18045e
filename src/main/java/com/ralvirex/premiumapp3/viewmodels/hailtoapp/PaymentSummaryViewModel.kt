/*
 * Shows the price and payment method for the hail-to-app offer held by the scoped
 * HailToAppController, and confirms that offer when Pay is pressed. onStart fills in the price and
 * method, and onPayClicked drives the button state and runs confirmOffer in viewModelScope. A
 * result that needs 3-D Secure stores its booking and hands the page to the view. The payment
 * events raised around that page then update the 3-D Secure state and, on completion, finish
 * through completed with the stored booking. A plain success finishes at once. A failure
 * reactivates the button and shows the error in place of the price.
 */
package com.ralvirex.premiumapp3.viewmodels.hailtoapp

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_STATE
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.ThreeDSecureResult
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.HailToAppController
import com.ralvirex.premiumapp3.services.PaymentController
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

/**
 * Hail to app: the offer's pre-authorised amount and the payment method, then Pay confirms the
 * offer (through the 3-D Secure page when the card asks for it).
 */
class PaymentSummaryViewModel(savedStateHandle: SavedStateHandle)
    : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    /** The payment method as the summary shows it. */
    data class PaymentUi(val name: String, val description: String)

    override val screenName: () -> String = { "PaymentSummary" }

    override var className: String = "PaymentSummaryFragment"

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.HAIL_TO_APP }

    private val hailToAppController: HailToAppController by Bootstrap.inject(Bootstrap.HAIL_TO_APP_SCOPE)

    val priceTextLiveData = MutableLiveData<String>()
    val paymentUiLiveData = MutableLiveData<PaymentUi>()
    val buttonStateLiveData = MutableLiveData(LoadingButton.State.InActive)
    val paymentCompletedLiveData = SingleObserverConsumableLiveData<Unit>()
    val threeDSecurePageLiveData = MutableLiveData<ThreeDSecureResult.ThreeDSecurePage>()
    val threeDSecureStateLiveData = MutableLiveData<PaymentController.ThreeDSecureState>()

    /**
     * Holds the booking from a 3-D Secure response until EVENT_PAYMENT_COMPLETE arrives. It is set
     * nowhere else, so a completion event with no earlier 3-D Secure result does nothing.
     */
    private var booking: BookingContent? = null

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        hailToAppController.offer?.let { offer ->
            val price = offer.displayPrice?.let { it.preAuthPrice ?: it.price }
            priceTextLiveData.value = PaymentUtility.getFormattedPrice(offer.currency, price)
        }
        val payment = BookingController.getPaymentMethod()
        paymentUiLiveData.value = PaymentUi(payment.getPaymentName(), payment.description.orEmpty())
    }

    fun onPayClicked(width: Int, height: Int) {
        // Only an InActive button starts a payment, so taps while Active or after Success are
        // ignored.
        if (buttonStateLiveData.value != LoadingButton.State.InActive) return
        logAction(AnalyticsController.ACTION.PAY_NOW)
        buttonStateLiveData.value = LoadingButton.State.Active
        viewModelScope.launch {
            val result = hailToAppController.confirmOffer(height, width)
            val payload = result.payload
            when {
                // 3-D Secure is tested before isSuccess, so a response that needs it never
                // completes here. Completion then waits for EVENT_PAYMENT_COMPLETE.
                payload?.is3DSecure == true -> {
                    booking = payload.content
                    payload.content.threeDSecureResult?.let { threeDSecurePageLiveData.value = it.threeDPageData }
                }
                result.isSuccess() -> completed(payload!!.content)
                else -> {
                    buttonStateLiveData.value = LoadingButton.State.InActive
                    // The error text replaces the price text. When the payload has no details, the
                    // generic failure string is used.
                    priceTextLiveData.value = payload?.errorDetails() ?: getString(R.string.hail_to_app_payment_failed)
                }
            }
        }
    }

    private fun completed(content: BookingContent) {
        // postValue is used because completed is also reached from an EventBus handler, which runs
        // on whichever thread posted the event.
        buttonStateLiveData.postValue(LoadingButton.State.Success)
        paymentCompletedLiveData.postValue(Unit)
        hailToAppController.onOfferConfirmed(content)
    }

    fun onBackClicked() {
        logAction(AnalyticsController.ACTION.BACK)
        hailToAppController.onBack(true)
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_STATE) {
        when (event.state) {
            PaymentController.PaymentState.PageLoadStarted -> threeDSecureStateLiveData.postValue(PaymentController.ThreeDSecureState.LoadStarted)
            PaymentController.PaymentState.PageLoadFinished -> threeDSecureStateLiveData.postValue(PaymentController.ThreeDSecureState.LoadFinished)
            // A failed or timed-out transaction marks the page as failed and reactivates Pay so
            // the user can retry. Any other payment state is ignored.
            PaymentController.PaymentState.FailedTransaction, PaymentController.PaymentState.TimeoutTransactionStatus -> {
                threeDSecureStateLiveData.postValue(PaymentController.ThreeDSecureState.Failed)
                buttonStateLiveData.postValue(LoadingButton.State.InActive)
            }
            else -> Unit
        }
    }

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_PAYMENT_COMPLETE) {
        threeDSecureStateLiveData.postValue(PaymentController.ThreeDSecureState.Finished)
        booking?.let { completed(it) }
    }
}
