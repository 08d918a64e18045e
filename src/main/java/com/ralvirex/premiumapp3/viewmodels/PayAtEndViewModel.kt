/*
 * Drives the pay-at-end screen from the controller's booking. update posts the title, vendor,
 * currency symbol, tip presets, price and payment method; it runs on start and on each status,
 * driver-image or user-message event for this booking. A tip is kept on the controller as an
 * amount: either a preset percentage of the fare or a checked custom value. Every tip change
 * reposts the totals. Pay passes the stored browser size to the controller, and payment events
 * then drive the 3-D Secure page, loading, errors and completion.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_DRIVER_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_STATE
import com.ralvirex.premiumapp3.events.EVENT_PAY_AT_END_PAYMENT_TYPE_CHANGE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feeddata.ThreeDSecureResult
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.PayAtEndController
import com.ralvirex.premiumapp3.services.PaymentController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.post
import java.math.BigDecimal
import org.greenrobot.eventbus.Subscribe

/**
 * Paying a finished journey: the fare, a tip (none, one of three presets, or custom), the payment
 * method, the payment (3-D Secure page when the card asks for it) and the receipt.
 */
class PayAtEndViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    /**
     * Title and optional description of the payment method, or the choose-payment prompt when
     * there is none.
     */
    data class DisplayPayment(val title: String, val description: String?)

    /** The preset tips as text, and which one is chosen (-1: no tip, 3: custom). */
    data class DisplayTip(val presets: List<String>, val selected: Int)

    /**
     * Fare and fare plus tip, both already formatted.
     */
    data class DisplayPrice(val fare: String, val total: String)

    private val controller: PayAtEndController = PayAtEndController.get()

    /**
     * Carries the same fare and total as displayPriceLiveData, as a pair.
     */
    val totalsLiveData = MutableLiveData<Pair<String, String>>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val dismissLiveData = MutableLiveData<Unit>()
    val tipVisibleLiveData = MutableLiveData<Boolean>()
    val vehicleImageLiveData = MutableLiveData<Bitmap>()
    val payEnabledLiveData = MutableLiveData<Boolean>()
    val titleLiveData = MutableLiveData<String>()
    val vendorLiveData = MutableLiveData<String>()
    val displayPaymentLiveData = MutableLiveData<DisplayPayment>()
    val paymentCompletedLiveData = MutableLiveData<Unit>()
    val threeDSecurePageLiveData = MutableLiveData<ThreeDSecureResult.ThreeDSecurePage>()
    val currencySymbolLiveData = MutableLiveData<String>()
    val threeDSecureStateLiveData = MutableLiveData<PaymentController.ThreeDSecureState>()
    val displayTipLiveData = MutableLiveData<DisplayTip>()
    val termsVisibleLiveData = MutableLiveData<Boolean>()
    val errorLiveData = MutableLiveData<String>()
    val displayPriceLiveData = MutableLiveData<DisplayPrice>()
    val paymentMethodRequestedLiveData = MutableLiveData<Unit>()
    val paymentFailedLiveData = MutableLiveData<Unit>()
    val appInitiatedPurchaseLiveData = SingleObserverConsumableLiveData<Unit>()

    /**
     * Index into the presets, -1 for none, or CUSTOM_TIP. Starts with no tip.
     */
    private var selectedTip = -1
    /**
     * Width then height. Stays 0 to 0 until setBrowserSize is called.
     */
    private var browserSize = 0 to 0

    /**
     * Zero without a booking, so the tip and total arithmetic never meets null.
     */
    private val fare: BigDecimal
        get() = controller.booking?.fare ?: BigDecimal.ZERO

    /**
     * The booking's own percentages, else DEFAULT_TIPS.
     */
    private val tipPercentages: List<BigDecimal>
        get() = controller.booking?.allowedTipValues ?: DEFAULT_TIPS

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SHOW_MAP(false)
        update()
    }

    private fun format(amount: BigDecimal) = settingsController.getCurrencyFormattedString(controller.booking?.currency, amount)

    private fun update() {
        // Without a booking nothing is posted, so the screen keeps its last values.
        val booking = controller.booking ?: return
        post(titleLiveData, getString(R.string.pay_at_end_title, booking.vehicleDetails?.driverName ?: ""))
        post(vendorLiveData, booking.vendorName ?: "")
        // Formats zero and strips digits, dots and commas, then trims, so only the symbol is left:
        // "£0.00" gives "£".
        post(currencySymbolLiveData, format(BigDecimal.ZERO).filterNot { it.isDigit() || it == '.' || it == ',' }.trim())
        post(tipVisibleLiveData, booking.isTippable)
        post(termsVisibleLiveData, true)
        post(displayTipLiveData, DisplayTip(tipPercentages.map { format(tipAmount(it)) }, selectedTip))
        updatePrice()
        updatePayment()
        ImageController.getDriverBitmap(booking)?.let { post(vehicleImageLiveData, it) }
    }

    /**
     * Percentage of the fare, rounded half up to two places. For example, a fare of 23.45 at 15
     * gives 3.5175, stored as 3.52.
     */
    private fun tipAmount(percentage: BigDecimal) = fare.multiply(percentage).divide(BigDecimal(100), 2, java.math.RoundingMode.HALF_UP)

    private fun updatePrice() {
        // controller.tip is already an amount, not a percentage.
        val total = fare + controller.tip
        post(totalsLiveData, format(fare) to format(total))
        post(displayPriceLiveData, DisplayPrice(format(fare), format(total)))
    }

    private fun updatePayment() {
        val method = controller.paymentMethodContent
        // With no payment method, Pay stays disabled until one is chosen.
        if (method == null) {
            post(displayPaymentLiveData, DisplayPayment(getString(R.string.pay_at_end_choose_payment), null))
            post(payEnabledLiveData, false)
        } else {
            post(displayPaymentLiveData, DisplayPayment(method.getPaymentName(), method.getPaymentDescription()))
            // Once paid, the button is Done, which the paid screen enables.
            if (!controller.isPaid) post(payEnabledLiveData, true)
        }
    }

    fun onTipSelected(index: Int) {
        selectedTip = index
        // An index outside the presets, such as -1 for no tip, sets the tip to zero. A preset is
        // turned into an amount now, from the current fare.
        controller.tip = tipPercentages.getOrNull(index)?.let { tipAmount(it) } ?: BigDecimal.ZERO
        // An empty string clears any earlier invalid-tip message.
        post(errorLiveData, "")
        post(displayTipLiveData, DisplayTip(tipPercentages.map { format(tipAmount(it)) }, selectedTip))
        updatePrice()
    }

    fun onCustomTipEntered(value: String) {
        val amount = value.toBigDecimalOrNull()
        val max = controller.booking?.maximumAllowedTip
        // Rejects non-numbers, negatives and anything above the booking's maximum; with no
        // maximum, any non-negative amount passes. A rejected value leaves the previous tip and
        // selection in place.
        if (amount == null || amount < BigDecimal.ZERO || (max != null && amount > max)) {
            post(errorLiveData, getString(R.string.tip_error_invalid))
            return
        }
        // Marks custom, so no preset shows as chosen.
        selectedTip = CUSTOM_TIP
        controller.tip = amount
        post(errorLiveData, "")
        post(displayTipLiveData, DisplayTip(tipPercentages.map { format(tipAmount(it)) }, selectedTip))
        updatePrice()
    }

    fun setBrowserSize(width: Int, height: Int) {
        browserSize = width to height
    }

    fun onPayClicked() {
        // The controller gets height first, then width. When pay returns false, the screen asks
        // for a payment method instead of showing loading.
        if (controller.pay(browserSize.second, browserSize.first, null)) {
            post(loadingLiveData, true)
            post(payEnabledLiveData, false)
        } else {
            post(paymentMethodRequestedLiveData, Unit)
        }
    }

    fun onPaymentMethodClicked() = controller.onChangePaymentMethod()

    fun onRetryClicked() {
        post(errorLiveData, "")
        PaymentController.reloadThreeDSecurePage()
    }

    fun onCloseClicked() = post(dismissLiveData, Unit)

    fun onDoneClicked() = controller.finish()

    @Subscribe
    fun handle(event: EVENT_CHECK_BOOKING_STATUS_RESPONSE) {
        // Events for other bookings are ignored. This booking's status refreshes the whole screen.
        if (event.booking.bookingId == controller.bookingId) update()
    }

    @Subscribe
    fun handle(event: EVENT_CHECK_BOOKING_STATUS_ERROR) {
        // A status error for this booking only stops the loading indicator.
        if (event.bookingId == controller.bookingId) post(loadingLiveData, false)
    }

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_PAY_AT_END_PAYMENT_TYPE_CHANGE) = updatePayment()

    @Subscribe
    fun handle(event: EVENT_PAYMENT_STATE) {
        when (event.state) {
            // The page is posted only when the controller holds its data.
            PaymentController.PaymentState.ThreeDSecurePage -> PaymentController.threeDPageData?.let { post(threeDSecurePageLiveData, it) }
            PaymentController.PaymentState.AppInitiatedPurchase -> appInitiatedPurchaseLiveData.post()
            PaymentController.PaymentState.PageLoadStarted -> post(threeDSecureStateLiveData, PaymentController.ThreeDSecureState.LoadStarted)
            PaymentController.PaymentState.PageLoadFinished -> post(threeDSecureStateLiveData, PaymentController.ThreeDSecureState.LoadFinished)
            // A timeout stops loading but leaves Pay disabled, unlike a failed transaction, which
            // re-enables it.
            PaymentController.PaymentState.TimeoutTransactionStatus -> {
                post(threeDSecureStateLiveData, PaymentController.ThreeDSecureState.TimeOut)
                post(loadingLiveData, false)
                post(paymentFailedLiveData, Unit)
            }
            PaymentController.PaymentState.FailedTransaction -> {
                post(threeDSecureStateLiveData, PaymentController.ThreeDSecureState.Failed)
                post(loadingLiveData, false)
                // Uses the controller's message when it has one, else the general failure text.
                post(errorLiveData, getString(PaymentController.paymentErrorMessage ?: R.string.pay_at_end_failed))
                post(payEnabledLiveData, true)
                post(paymentFailedLiveData, Unit)
            }
            else -> Unit
        }
    }

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_PAYMENT_COMPLETE) {
        // Unlike the status events, completion is not filtered by booking id.
        post(threeDSecureStateLiveData, PaymentController.ThreeDSecureState.Finished)
        post(loadingLiveData, false)
        post(errorLiveData, "")
        post(payEnabledLiveData, false)
        post(paymentCompletedLiveData, Unit)
    }

    @Subscribe
    fun handle(event: EVENT_DRIVER_BITMAP_LOADED) {
        if (event.bookingId == controller.bookingId) update()
    }

    @Subscribe
    fun handle(event: EVENT_UI_USER_EVENT_MESSAGE) {
        if (event.event.bookingId == controller.bookingId) update()
    }

    companion object {
        /**
         * Follows the preset indexes 0 to 2.
         */
        const val CUSTOM_TIP = 3
        /**
         * Percentages used when the booking gives none.
         */
        private val DEFAULT_TIPS = listOf(BigDecimal(10), BigDecimal(15), BigDecimal(20))
    }
}
