/*
 * Runs one booking's payment after its journey: start loads the booking's own payment method and
 * resets tip and paid state before showing the screen, pay hands the method, tip and optional cv2
 * to PaymentController, and the first accepted transaction marks the booking paid, asks for its
 * status and posts EVENT_PAYMENT_COMPLETE. An arrival message for a pay-at-end booking starts the
 * flow by itself, and wallet events can replace or clear the chosen method. The controller lives
 * in PAY_AT_END_SCOPE, which finish and sign-out close.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_ADDING_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_STATE
import com.ralvirex.premiumapp3.events.EVENT_PAY_AT_END_PAYMENT_TYPE_CHANGE
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.utils.Bootstrap
import java.math.BigDecimal
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject

/**
 * Paying at the end of a journey (PAY_AT_END_SCOPE): the booking, the payment method and tip
 * chosen, the payment through PaymentController, and what follows it.
 */
class PayAtEndController : BaseController() {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.PAY_AT_END }

    private val walletController: WalletController by inject()

    /**
     * 0 means no booking started; payment-state events are ignored until start sets a real id.
     */
    var bookingId: Int = 0

    /**
     * Looked up in the booking list on every read, so it is null for id 0 or a booking no longer
     * listed.
     */
    val booking: BookingContent?
        get() = bookingListController.getBooking(bookingId)

    /** The method the fare is paid with; the booking's own until the user picks another. */
    var paymentMethodContent: GetPaymentMethodsContent? = null
        private set

    /**
     * Sent with the payment as given; each start puts it back to zero.
     */
    var tip: BigDecimal = BigDecimal.ZERO

    /**
     * Set only by the first accepted transaction after start, so a repeated acceptance neither
     * re-checks status nor posts completion twice.
     */
    var isPaid = false
        private set

    /** Opens the pay-at-end screen of a booking. */
    fun start(bookingId: Int) {
        this.bookingId = bookingId
        isPaid = false
        tip = BigDecimal.ZERO
        // When the wallet resolves no method here, pay refuses until the user picks one.
        paymentMethodContent = walletController.getPaymentMethodsContent(booking?.paymentMethod)
        presentationController.showPayAtEnd(bookingId)
    }

    fun pay(browserHeight: Int, browserWidth: Int, cv2: String?): Boolean {
        // false means nothing was sent; true means only that the payment was started, not that it
        // went through.
        val method = paymentMethodContent ?: return false
        PaymentController.startPayAtEnd(browserHeight, browserWidth, bookingId, method, cv2, tip)
        return true
    }

    fun onChangePaymentMethod() {
        // Cash is not offered; the AddCardPayAtEnd use case ties any card added there to this
        // flow.
        presentationController.showSelectPayment(allowCash = false, allowAccount = true, useCase = PresentationController.UseCase.AddCardPayAtEnd)
    }

    fun finish() {
        presentationController.popToHomeFragment()
        Bootstrap.close(Bootstrap.PAY_AT_END_SCOPE)
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_STATE) {
        if (event.state == PaymentController.PaymentState.TransactionAccepted && !isPaid && bookingId != 0) {
            isPaid = true
            bookingListController.sendCheckBookingStatus(bookingId)
            EVENT_PAYMENT_COMPLETE()
        }
    }

    @Subscribe
    fun handle(event: EVENT_UI_USER_EVENT_MESSAGE) {
        // The journey ended: its fare is now due.
        val booking = bookingListController.getBooking(event.event.bookingId) ?: return
        // The bookingId check keeps a repeated arrival message from restarting the flow, which
        // would reset a tip already entered.
        if (event.event.status == BookingStatus.ArrivedAtDestination && booking.isPayAtEnd && bookingId != booking.bookingId) {
            start(booking.bookingId)
        }
    }

    @Subscribe
    fun handle(event: EVENT_ADDING_PAYMENT_COMPLETE) {
        // A new method replaces the current one only when the wallet resolves it; otherwise the
        // previous choice stays.
        walletController.getPaymentMethodsContent(event.paymentMethod)?.let {
            paymentMethodContent = it
            EVENT_PAY_AT_END_PAYMENT_TYPE_CHANGE()
        }
    }

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_PAYMENT_METHODS_UPDATED) {
        // A method removed from the wallet can no longer pay.
        val current = paymentMethodContent?.paymentMethod ?: return
        // If the chosen method no longer resolves, the choice is cleared and the screen told, so
        // pay returns false until another is picked.
        if (walletController.getPaymentMethodsContent(current) == null) {
            paymentMethodContent = null
            EVENT_PAY_AT_END_PAYMENT_TYPE_CHANGE()
        }
    }

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_LOG_OUT) = Bootstrap.close(Bootstrap.PAY_AT_END_SCOPE)

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_INITIALISE) = Unit

    companion object {
        /**
         * Resolves the controller of the open PAY_AT_END_SCOPE, so every screen of the flow works
         * on the same booking, method and tip.
         */
        fun get(): PayAtEndController = Bootstrap.get(Bootstrap.PAY_AT_END_SCOPE)
    }
}
