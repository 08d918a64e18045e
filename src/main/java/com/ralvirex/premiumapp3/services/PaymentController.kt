/*
 * Runs one payment for a booking as a singleton state machine: Judo card and Google Pay payments,
 * PayPal orders, Stripe sheets and pay-at-end requests, followed by backend polling until the
 * transaction is accepted, declined or timed out. startThreeDSecurePurchase, startPayAtEnd and
 * startInAppPurchase each call clear() first, record the booking id and mode, then either expose a
 * web page to load or hand off to a provider. Results come back as event-bus events, Judo listener
 * callbacks, activity results and PaymentWebClient page callbacks. All of these route through
 * setState, which stores the state and passes it to EVENT_PAYMENT_STATE. The mutable fields
 * (booking id, PayPal ids, Judo objects, timers, deadline) persist until the next clear(), which
 * also runs on log out, on initialise and after acceptance.
 */
package com.ralvirex.premiumapp3.services

import android.content.Intent
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_STATE
import com.ralvirex.premiumapp3.events.EVENT_STRIPE_TAKE_PAYMENT
import com.ralvirex.premiumapp3.feed.CheckTransactionStatus
import com.ralvirex.premiumapp3.feed.PayAtEnd
import com.ralvirex.premiumapp3.feed.paypal.CheckOrderStatus
import com.ralvirex.premiumapp3.feed.paypal.TakePayPalPayment
import com.ralvirex.premiumapp3.feeddata.AppConfirmOfferResult
import com.ralvirex.premiumapp3.feeddata.AppInitiatedPurchase
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PayAtEndResult
import com.ralvirex.premiumapp3.feeddata.ThreeDSecureResult.ThreeDSecurePage
import com.ralvirex.premiumapp3.feeddata.TransactionStatusResult
import com.ralvirex.premiumapp3.services.data.PayPalPaymentData
import com.ralvirex.premiumapp3.services.wallets.TalroNoController
import com.ralvirex.premiumapp3.services.wallets.PayPalController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.ErrorUtility
import com.ralvirex.premiumapp3.utils.OnScopeCallback
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.Timer
import com.talrono.judokit.android.Judo
import com.talrono.judokit.android.JudoActivity
import com.talrono.judokit.android.model.Amount
import com.talrono.judokit.android.model.CardNetwork
import com.talrono.judokit.android.model.Currency
import com.talrono.judokit.android.model.GooglePayConfiguration
import com.talrono.judokit.android.model.JudoPaymentResult
import com.talrono.judokit.android.model.PaymentWidgetType
import com.talrono.judokit.android.model.TransactionDetails
import com.talrono.judokit.android.model.googlepay.GooglePayAddressFormat
import com.talrono.judokit.android.model.googlepay.GooglePayBillingAddressParameters
import com.talrono.judokit.android.model.googlepay.GooglePayEnvironment
import com.talrono.judokit.android.model.googlepay.GooglePayPriceStatus
import com.talrono.judokit.android.model.googlepay.GooglePayShippingAddressParameters
import com.talrono.judokit.android.model.isCardPaymentWidget
import com.talrono.judokit.android.service.CardTransactionManager
import com.talrono.judokit.android.service.CardTransactionManagerResultListener
import java.math.BigDecimal
import java.util.Calendar
import java.util.Locale
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.scope.ScopeCallback

/**
 * Implements CardTransactionManagerResultListener so the object itself can be registered with the
 * Judo card manager in takeJudoPayment and receive onCardTransactionResult.
 */
object PaymentController : CardTransactionManagerResultListener, KoinComponent {
    /**
     * Matched as a substring: on non-PayPal flows, a finished page whose URL contains it does not
     * arm the page-finished timer, and onPageFinished returns false.
     */
    private const val CONFIRMING_BOOKING = "accesscontroler?action=auth"
    /**
     * Used as returnUrl when not on PayPal; any started URL containing it ends the web phase and
     * starts status polling.
     */
    private const val AUTHORIZED_BOOKING = "ViewBooking"
    /**
     * Used as cancelUrl when not on PayPal; it is handled exactly like the return URL, so the
     * status check, not the URL, decides the outcome.
     */
    private const val UNAUTHORIZED_BOOKING = "termurl"

    private val presentationController by inject<PresentationController>()
    private val settingsController by inject<SettingsController>()

    /**
     * -1 means no booking is active; clear() restores it, and it is the id sent with every
     * CheckTransactionStatus request.
     */
    private var currentPaymentBookingId: Int = -1
    /**
     * Written only when polling sees DECLINED, just before FailedTransaction is set; cleared by
     * clear().
     */
    var paymentErrorMessage: Int? = null
    /**
     * Chooses the Stripe use case in handlePayment; startPayAtEnd forces PayAtEnd, and the other
     * entry points take the mode from their caller.
     */
    private var paymentMode: PaymentMode = PaymentMode.PayAtStart

    enum class ThreeDSecureState {
        LoadStarted,
        LoadFinished,
        Finished,
        TimeOut,
        Failed
    }

    enum class PaymentMode {
        PayAtEnd,
        PayAtStart,
        HailToApp,
    }

    /**
     * The values published through setState; clear() resets to Idle directly, without publishing.
     */
    enum class PaymentState {
        TimeoutTransactionStatus,
        FailedTransaction,
        ThreeDSecurePage,
        PageLoadStarted,
        PageLoadFinished,
        CheckingTransactionStatus,
        CheckingPayPalTransactionStatus,
        AppInitiatedPurchaseInProgress,
        AppInitiatedPurchase,
        Idle,
        TransactionAccepted
    }

    /**
     * While Idle, every WebView callback below does nothing.
     */
    private var paymentState = PaymentState.Idle

    /**
     * Latch set once the return or cancel URL is reached or an error is handled; after that, page
     * callbacks are ignored until clear().
     */
    private var pageLoadCompleted = false

    /**
     * Getter, so it is re-evaluated on each access and follows isPayPal; the same holds for
     * cancelUrl below.
     */
    private val returnUrl: String
        get() = if (isPayPal) settingsController.payPalReturnUrl else AUTHORIZED_BOOKING

    private val cancelUrl: String
        get() = if (isPayPal) settingsController.payPalCancelUrl else UNAUTHORIZED_BOOKING

    /**
     * Debounce timer: onPageFinished arms it for one second, and another page start cancels it
     * before PageLoadFinished is published.
     */
    private var pageFinishedTimer: TimerTask? = null

    /**
     * The page the payment UI loads. onPageStarted and onPageFinished dereference it with !!, so
     * it must be set whenever a page callback arrives while the state is not Idle.
     */
    var threeDPageData: ThreeDSecurePage? = null
    /**
     * Set only in handlePayment's PayPal branch; it switches the return and cancel URLs and routes
     * the return to an order-status check.
     */
    private var isPayPal = false

    /**
     * Stored when PayPal needs an approval or payer-action page, so onPageStarted can check that
     * order once the return URL appears.
     */
    private var payPalOrderId: String? = null
    private var payPalReferenceId: String? = null

    private var checkTransactionTimer: TimerTask? = null
    /**
     * Polling deadline; it stays null until the first checkTransactionStatus call of a payment.
     */
    private var paymentTimeOut: Calendar? = null

    /**
     * The next three fields are built by handleCardPayment or handleJudoGooglePay and then used by
     * takeJudoPayment.
     */
    private var judoCardTransactionManager: CardTransactionManager? = null
    var judoPurchase: Judo? = null
    private var judoPreAuth: Boolean? = null
    private var judoDetails: TransactionDetails? = null

    /**
     * Kotlin initialises an object on first access, so the bus handlers below become active only
     * once something has touched PaymentController.
     */
    init {
        Bus.registerSubscriber(this)
    }

    /**
     * Runs from pageFinishedTimer one second after the last page finished, unless a new page start
     * cancelled the timer.
     */
    private fun markPageLoadFinished() {
        setState(PaymentState.PageLoadFinished)
    }

    /**
     * Polls the backend. Example: the first call at time T sets the deadline to T+50 s and each
     * call schedules a check 5 s later, so with fast replies there are checks at about T+5, T+10,
     * … T+50 before the state becomes TimeoutTransactionStatus.
     */
    private fun checkTransactionStatus() {
        setState(PaymentState.CheckingTransactionStatus)
        // Set only when null, so retries don't push the deadline back; clear() sets it to null for
        // the next payment.
        if (paymentTimeOut == null) {
            paymentTimeOut = Calendar.getInstance()
            paymentTimeOut?.add(Calendar.SECOND, 50)
        }
        checkTransactionTimer = Timer.schedule(TimeUnit.SECONDS.toMillis(5)) {
            performTransactionStatusCheck()
        }
    }

    /**
     * The reply comes back as a CheckTransactionStatus event, which handle(CheckTransactionStatus)
     * routes to checkTransactionSuccess.
     */
    private fun performTransactionStatusCheck() {
        CheckTransactionStatus.perform(bookingId = currentPaymentBookingId)
    }

    private fun checkTransactionSuccess(bookingStatus: TransactionStatusResult.Content?) {
        // Calendar.after returns false for a null argument, so with no deadline set a pending
        // status is retried rather than timed out.
        val timeOut = Calendar.getInstance().after(paymentTimeOut)
        // A null status (failed or timed-out request) takes the else branch and is retried until
        // the deadline passes.
        when (bookingStatus?.status) {
            TransactionStatusResult.CreditCardTransactionStatus.ACCEPTED -> {
                setState(PaymentState.TransactionAccepted)
                // clear() resets the state to Idle silently, so observers' last published value
                // stays TransactionAccepted.
                clear()
            }
            TransactionStatusResult.CreditCardTransactionStatus.DECLINED -> {
                // A decline keeps all fields in place; only a later clear() resets them.
                paymentErrorMessage = ErrorUtility.getPaymentErrorMessage(bookingStatus)
                setState(PaymentState.FailedTransaction)
            }
            else -> {
                if (timeOut) setState(PaymentState.TimeoutTransactionStatus) else checkTransactionStatus()
            }
        }
    }

    /**
     * Checks the pay-at-end reply in order: a 3-D Secure page wins, then an app-initiated
     * purchase, then the success flags. A successful reply with none of these leaves the state
     * unchanged.
     */
    @Subscribe
    fun handle(event: PayAtEnd) {
        if (event.isSuccess()) {

            event.payload.content.threeDAuthResult?.let {
                threeDPageData = it.threeDPageData
                setState(PaymentState.ThreeDSecurePage)
                return
            }

            event.payload.content.appInitiatedPurchase?.let { purchase ->
                handlePayment(purchase, event.cv2)
                return
            }

            if (event.payload.content.successPayment || event.payload.content.paymentStatus == PayAtEndResult.Type.SUCCESS) {
                setState(PaymentState.TransactionAccepted)
                clear()
            }
        } else {
            setState(PaymentState.FailedTransaction)
        }
    }

    /**
     * Reached after handlePayment asked PayPalController for a token. It builds the same payment
     * data as handlePayment's PayPal branch and takes the payment; any other data type is ignored.
     */
    @Subscribe
    fun handle(event: EVENT_GET_PAYPAL_TOKEN_SUCCESS) {
        when (val data = event.data) {
            is AppInitiatedPurchase -> {
                // Each !! throws if the purchase lacks that field; nothing in this handler catches
                // it.
                val paymentData = PayPalPaymentData(
                    token = data.token!!,
                    currency = data.currency!!,
                    amount = data.amount!!,
                    takePayment = data.paymentType == AppInitiatedPurchase.Type.Payment,
                    requestReference = data.reference!!
                ).apply {
                    applicationContext.returnUrl = settingsController.payPalReturnUrl
                    applicationContext.cancelUrl = settingsController.payPalCancelUrl
                }

                TakePayPalPayment.perform(paymentData)
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_GET_PAYPAL_TOKEN_ERROR) {
        // A token failure ends the flow with no retry.
        setState(PaymentState.FailedTransaction)
    }

    @Subscribe
    fun handle(event: TakePayPalPayment) {
        // The PayPal order reply is routed to handlePayPalPayment.
        handlePayPalPayment(event)
    }

    @Subscribe
    fun handle(event: CheckTransactionStatus) {
        // SUCCESS passes the content; FAILED and TIMEOUT pass null, which is retried until the
        // deadline; other task states are ignored.
        when (event.state) {
            Tasks.State.SUCCESS -> checkTransactionSuccess(event.payload.content)
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> checkTransactionSuccess(null)
            else -> {}
        }
    }

    @Subscribe
    fun handle(event: CheckOrderStatus) {
        // Whatever the order-check outcome, polling of the booking's transaction status starts;
        // the event's contents are not inspected here.
        checkTransactionStatus()
    }

    /**
     * Completed orders go straight to the order check. Orders that need payer action or approval
     * get that link as the page to load, and their ids are stored for when the WebView reaches the
     * return URL.
     */
    private fun handlePayPalPayment(event: TakePayPalPayment) {
        when {
            event.isSuccess() -> {
                handlePayPalPaymentSuccessful(event.id!!, event.referenceId!!)
            }

            event.isPayerActionRequired() -> {
                threeDPageData = ThreeDSecurePage(url = event.payerActionLink!!.url)
                payPalOrderId = event.id!!
                payPalReferenceId = event.referenceId!!
                setState(PaymentState.ThreeDSecurePage)
            }

            event.isCreated() -> {
                threeDPageData = ThreeDSecurePage(url = event.approveLink!!.url)
                payPalOrderId = event.id!!
                payPalReferenceId = event.referenceId!!
                setState(PaymentState.ThreeDSecurePage)
            }

            else -> setState(PaymentState.FailedTransaction)
        }
    }

    /**
     * Publishes the checking state before the request, so the UI shows progress until the
     * CheckOrderStatus event arrives.
     */
    private fun handlePayPalPaymentSuccessful(orderId: String, referenceId: String?) {
        setState(PaymentState.CheckingPayPalTransactionStatus)
        CheckOrderStatus.perform(orderId = orderId, referenceId = referenceId)
    }

    /**
     * Forwards WebView events to the controller and runs a 60-second watchdog that restarts on
     * each page start. The watchdog is cancelled only when onPageFinished returns true, and on
     * expiry it reports an error.
     */
    class PaymentWebClient : WebViewClient() {
        companion object {
            private const val TIMEOUT = 60 * 1000L
        }

        private var timeoutTimer: TimerTask? = null

        override fun onPageFinished(view: WebView, url: String) {
            CrashlyticsController.log(
                "WebViewClient",
                "onPageFinished: $url"
            )
            // A false return (the initial card-flow page or a confirming page) leaves the watchdog
            // running, so a page stuck there still ends in onReceivedError.
            if (PaymentController.onPageFinished(url)) {
                timeoutTimer?.cancel()
            }
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            CrashlyticsController.log("WebViewClient", "onPageStarted: $url")
            PaymentController.onPageStarted(url)
            // Restarts the 60 s window on every navigation, including redirects.
            startTimeout()
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            // Load errors are only logged; failure is reported through the watchdog timeout, not
            // from here.
            CrashlyticsController.log("WebViewClient", "onReceivedError $error")
        }

        fun startTimeout() {
            CrashlyticsController.log("WebViewClient", "startTimeout")
            // Cancels the previous timer so at most one watchdog is pending per client.
            timeoutTimer?.cancel()
            timeoutTimer = Timer.schedule(TIMEOUT) {
                handleTimeout()
            }
        }

        private fun handleTimeout() {
            CrashlyticsController.log("WebViewClient", "onTimeout")
            // Ends the web phase through the controller, which maps the current state to a timeout
            // or a failure.
            PaymentController.onReceivedError()
        }
    }

    /**
     * Ignored after the latch is set or while Idle. A URL containing the return or cancel URL ends
     * the web phase: PayPal checks the stored order and card flows start polling. Any other URL
     * except the initial page publishes PageLoadStarted.
     */
    fun onPageStarted(url: String) {
        if (!pageLoadCompleted && paymentState != PaymentState.Idle) {
            if (url.contains(returnUrl) || url.contains(cancelUrl)) {
                pageFinishedTimer?.cancel()
                pageLoadCompleted = true
                // The !! requires handlePayPalPayment to have stored both ids before the PayPal
                // page loaded.
                if (isPayPal) handlePayPalPaymentSuccessful(payPalOrderId!!, payPalReferenceId!!)
                else checkTransactionStatus()
            } else if (url != threeDPageData!!.url) {
                pageFinishedTimer?.cancel()
                setState(PaymentState.PageLoadStarted)
            }
        }
    }

    /**
     * Debounces page completion: PageLoadFinished is published one second after the last finish
     * unless another page starts first. Returns false only for the card-flow initial or confirming
     * pages, which keeps the client's watchdog armed; otherwise it returns true, including when it
     * does nothing.
     */
    fun onPageFinished(url: String): Boolean {
        // Skipped while polling so a late page finish cannot replace CheckingTransactionStatus.
        if (!pageLoadCompleted && paymentState != PaymentState.Idle && paymentState != PaymentState.CheckingTransactionStatus) {
            if (!isPayPal) {
                if (url == threeDPageData!!.url || url.contains(CONFIRMING_BOOKING)) {
                    return false
                }
            }
            pageFinishedTimer?.cancel()
            pageFinishedTimer = Timer.schedule(1000L) {
                markPageLoadFinished()
            }
        }
        return true
    }

    /**
     * Sets the latch and cancels the debounce timer. States after page navigation become
     * TimeoutTransactionStatus, a failure on the initial page becomes FailedTransaction, and any
     * other state is left unchanged with the latch still set.
     */
    fun onReceivedError() {
        if (!pageLoadCompleted && paymentState != PaymentState.Idle) {
            pageFinishedTimer?.cancel()
            pageLoadCompleted = true
            when (paymentState) {
                PaymentState.PageLoadStarted, PaymentState.PageLoadFinished -> {
                    setState(PaymentState.TimeoutTransactionStatus)
                }
                PaymentState.ThreeDSecurePage -> {
                    setState(PaymentState.FailedTransaction)
                }
                else -> {}
            }
        }
    }

    /**
     * Republishes ThreeDSecurePage without resetting the latch or timers, so the UI can load the
     * page again.
     */
    fun reloadThreeDSecurePage() {
        setState(PaymentState.ThreeDSecurePage)
    }

    /**
     * Requires threeDSecureResult; the !! throws if it is absent, and here nothing catches that.
     */
    fun startThreeDSecurePurchase(confirm: AppConfirmOfferResult, mode: PaymentMode) {
        clear()
        paymentMode = mode
        currentPaymentBookingId = confirm.content.bookingId
        threeDPageData = confirm.content.threeDSecureResult!!.threeDPageData
        setState(PaymentState.ThreeDSecurePage)
    }

    /**
     * Sends the pay-at-end request with the browser size and optional cv2; the reply arrives as a
     * PayAtEnd event handled above.
     */
    fun startPayAtEnd(
        browserHeight: Int,
        browserWidth: Int,
        bookingId: Int,
        paymentMethod: GetPaymentMethodsContent,
        cv2: String?,
        tip: BigDecimal,
    ) {
        clear()
        paymentMode = PaymentMode.PayAtEnd
        currentPaymentBookingId = bookingId
        PayAtEnd.perform(
            bookingId = bookingId,
            browserHeight = browserHeight,
            browserWidth = browserWidth,
            paymentMethod = paymentMethod.paymentMethod!!,
            cv2 = cv2,
            tip = tip
        )
    }

    /**
     * clear() runs before the try, so a failure still leaves a reset controller. Any exception
     * from a missing field or from handlePayment is recorded and published as FailedTransaction.
     */
    fun startInAppPurchase(confirm: AppConfirmOfferResult, cv2: String?, mode: PaymentMode) {
        clear()
        try {
            paymentMode = mode
            currentPaymentBookingId = confirm.content.bookingId
            val purchase = confirm.content.appInitiatedPurchase!!
            handlePayment(purchase, cv2)
        } catch (e: Exception) {
            CrashlyticsController.recordException(e)
            setState(PaymentState.FailedTransaction)
        }
    }

    /**
     * Dispatches on provider. Judo purchases only build their setup and publish
     * AppInitiatedPurchase, so the UI must call takeJudoPayment next. PayPal takes the payment or
     * first fetches a token. Stripe configures the scoped controller and shows its screen.
     */
    private fun handlePayment(purchase: AppInitiatedPurchase, cv2: String?) {
        when (purchase.paymentProvider) {
            AppInitiatedPurchase.Provider.TalroNo -> {
                // Formats with two decimals in Locale.ENGLISH so the separator is always a dot,
                // e.g. 12.5 becomes "12.50" whatever the device locale.
                val amount = Amount.Builder()
                    .setAmount(String.format(Locale.ENGLISH,"%.2f", purchase.amount))
                    .setCurrency(Currency.valueOf(purchase.currency!!))
                    .build()
                // Only the four combinations of GooglePay or CreditCard with PreAuth or Payment
                // are handled; any other pairing fails at once.
                when {
                    purchase.paymentMethod == AppInitiatedPurchase.Method.GooglePay && purchase.paymentType == AppInitiatedPurchase.Type.PreAuth -> handleJudoGooglePay(
                        PaymentWidgetType.PRE_AUTH_GOOGLE_PAY,
                        amount,
                        purchase
                    )
                    purchase.paymentMethod == AppInitiatedPurchase.Method.GooglePay && purchase.paymentType == AppInitiatedPurchase.Type.Payment -> handleJudoGooglePay(
                        PaymentWidgetType.GOOGLE_PAY,
                        amount,
                        purchase
                    )
                    purchase.paymentMethod == AppInitiatedPurchase.Method.CreditCard && purchase.paymentType == AppInitiatedPurchase.Type.PreAuth -> handleCardPayment(
                        true,
                        amount,
                        purchase,
                        cv2
                    )
                    purchase.paymentMethod == AppInitiatedPurchase.Method.CreditCard && purchase.paymentType == AppInitiatedPurchase.Type.Payment -> handleCardPayment(
                        false,
                        amount,
                        purchase,
                        cv2
                    )
                    else -> setState(PaymentState.FailedTransaction)
                }
            }
            AppInitiatedPurchase.Provider.PayPal -> {
                // Set first so returnUrl and cancelUrl switch to the PayPal URLs before any
                // approval page loads.
                isPayPal = true
                if (PayPalController.hasAuthorizationToken()) {
                    val paymentData = PayPalPaymentData(
                        token = purchase.token!!,
                        currency = purchase.currency!!,
                        amount = purchase.amount!!,
                        takePayment = purchase.paymentType == AppInitiatedPurchase.Type.Payment,
                        requestReference = purchase.reference!!
                    ).apply {
                        applicationContext.returnUrl = settingsController.payPalReturnUrl
                        applicationContext.cancelUrl = settingsController.payPalCancelUrl
                    }
                    TakePayPalPayment.perform(paymentData)
                } else {
                    // Fetching the token continues asynchronously in
                    // handle(EVENT_GET_PAYPAL_TOKEN_SUCCESS) or
                    // handle(EVENT_GET_PAYPAL_TOKEN_ERROR).
                    PayPalController.sendGetAuthorizationToken(purchase)
                }
            }
            AppInitiatedPurchase.Provider.Stripe -> {
                // A purchase without a client secret fails immediately; otherwise the Stripe
                // outcome returns as EVENT_STRIPE_TAKE_PAYMENT.
                purchase.clientSecret?.let { clientSecret ->
                    val stripeUseCase = when (paymentMode) {
                        PaymentMode.PayAtStart -> PresentationController.UseCase.StripeTakePayment
                        PaymentMode.HailToApp -> PresentationController.UseCase.StripeTakePaymentHailToApp
                        PaymentMode.PayAtEnd -> PresentationController.UseCase.StripeTakePaymentPayAtEnd
                    }
                    val scope = Bootstrap.getScope(Bootstrap.STRIPE_SCOPE)
                    val stripeController = scope.get<StripeController>()
                    // Register the scope callback only once per instance
                    if (stripeController is OnScopeCallback && !stripeController.isCallbackRegistered) {
                        stripeController.isCallbackRegistered = true
                        scope.registerCallback(stripeController as ScopeCallback)
                    }
                    // Set before showStripeTakePayment, so the scoped controller holds the secret
                    // and Google Pay flag when its screen opens.
                    stripeController.apply {
                        this.clientSecret = clientSecret
                        this.isGooglePay = purchase.paymentMethod == AppInitiatedPurchase.Method.GooglePay
                    }
                    presentationController.showStripeTakePayment(stripeUseCase)
                } ?: run {
                    setState(PaymentState.FailedTransaction)
                }
            }
            else -> setState(PaymentState.FailedTransaction)
        }
    }

    /**
     * Card widgets are charged with the stored token through CardTransactionManager, and the
     * result arrives in onCardTransactionResult. Other widget types launch JudoActivity with
     * judoPurchase as an extra on the caller's launcher. Both paths publish
     * AppInitiatedPurchaseInProgress; only a card-manager exception returns early.
     */
    fun takeJudoPayment(activity: FragmentActivity, resultLauncher: ActivityResultLauncher<Intent>) {
        if (judoPurchase?.paymentWidgetType != null && isCardPaymentWidget(judoPurchase!!.paymentWidgetType)) {
            try {
                judoCardTransactionManager = (CardTransactionManager.getInstance(activity) as CardTransactionManager).apply {
                    configureWith(judoPurchase!!)
                    registerResultListener(this@PaymentController)
                    // The !! requires handleCardPayment to have run, since it sets judoPreAuth and
                    // judoDetails; the class name is the identifier string passed to the manager.
                    if (judoPreAuth!!) preAuthWithToken(judoDetails!!, this@PaymentController::class.java.name)
                    else paymentWithToken(judoDetails!!, this@PaymentController::class.java.name)
                }
            } catch (e: Exception) {
                CrashlyticsController.recordException(e)
                setState(PaymentState.FailedTransaction)
                return
            }
        } else {
            resultLauncher.launch(Intent(activity, JudoActivity::class.java).apply {
                putExtra("com.talrono.judokit.android.options", judoPurchase)
            })
        }
        setState(PaymentState.AppInitiatedPurchaseInProgress)
    }

    /**
     * Builds the Judo configuration and token transaction but does not charge; publishing
     * AppInitiatedPurchase hands control to the UI, which must call takeJudoPayment.
     */
    private fun handleCardPayment(preAuth: Boolean, amount: Amount, appInitiatedPurchase: AppInitiatedPurchase, cv2: String?) {
        judoPreAuth = preAuth
        val widgetType = when (preAuth) {
            true -> PaymentWidgetType.PRE_AUTH
            else -> PaymentWidgetType.CARD_PAYMENT
        }
        // Example: if the dial code is "+44" and the stored telephone starts with "+44", mobile is
        // the rest and the country code sent is "44". A telephone without that prefix is sent
        // unchanged, and with no dial code mobile is null.
        val countryCode = ProfileController.countryId?.let { settingsController.getDialCodeFromCountryID(it) }
        val mobile = ProfileController.telephone?.let { countryCode?.let { code -> it.removePrefix(code) } }
        // The 3-D Secure 2 timeout is fixed at 10; the challenge preference, sandbox flag and Judo
        // id come from settings.
        judoPurchase = Judo.Builder(widgetType)
            .setChallengeRequestIndicator(settingsController.challengePreference)
            .setThreeDSTwoMaxTimeout(10)
            .setIsSandboxed(settingsController.isPaymentSandbox())
            .setJudoId(settingsController.judoId)
            .setAmount(amount)
            .setEmailAddress(ProfileController.userName)
            .setPhoneCountryCode(countryCode?.filter { it.isDigit() })
            .setMobileNumber(mobile)
            .setReference(TalroNoController.getReference(appInitiatedPurchase.judoAuthorization, currentPaymentBookingId))
            .setAuthorization(TalroNoController.getAuthorization(appInitiatedPurchase.judoAuthorization))
            .build()
        judoDetails = TransactionDetails.Builder()
            .setCardToken(appInitiatedPurchase.token)
            .setSecurityNumber(cv2)
            .setCardHolderName(appInitiatedPurchase.cardHolderName ?: "UNKNOWN")
            .setCardType(CardNetwork.withIdentifier(appInitiatedPurchase.cardType!!))
            .setEmail(ProfileController.userName)
            .setPhoneCountryCode(countryCode?.filter { it.isDigit() })
            .setMobileNumber(mobile)
            .build()
        setState(PaymentState.AppInitiatedPurchase)
    }

    /**
     * Builds a Google Pay purchase that asks for no email, billing or shipping address and accepts
     * only the five listed networks. The pre-auth widget sends an ESTIMATED total, the others
     * FINAL. Like handleCardPayment, it ends by publishing AppInitiatedPurchase for
     * takeJudoPayment.
     */
    private fun handleJudoGooglePay(widgetType: PaymentWidgetType, amount: Amount, appInitiatedPurchase: AppInitiatedPurchase) {
        val billingAddressParams = GooglePayBillingAddressParameters(GooglePayAddressFormat.MIN, false)
        val shippingAddressParams = GooglePayShippingAddressParameters(null, false)
        val googlePayConfiguration = GooglePayConfiguration.Builder()
            .setMerchantName(settingsController.appTitle)
            .setTransactionCountryCode(settingsController.agentCountryCode)
            .setEnvironment(if (settingsController.isPaymentSandbox()) GooglePayEnvironment.TEST else GooglePayEnvironment.PRODUCTION)
            .setIsEmailRequired(false)
            .setIsBillingAddressRequired(false)
            .setBillingAddressParameters(billingAddressParams)
            .setIsShippingAddressRequired(false)
            .setShippingAddressParameters(shippingAddressParams)
            .setTotalPriceStatus(if (widgetType == PaymentWidgetType.PRE_AUTH_GOOGLE_PAY) GooglePayPriceStatus.ESTIMATED else GooglePayPriceStatus.FINAL)
            .build()
        val countryCode = ProfileController.countryId?.let { settingsController.getDialCodeFromCountryID(it) }
        val mobile = ProfileController.telephone?.let { countryCode?.let { code -> it.removePrefix(code) } }
        judoPurchase = Judo.Builder(widgetType)
            .setIsSandboxed(settingsController.isPaymentSandbox())
            .setJudoId(settingsController.judoId)
            .setAmount(amount)
            .setEmailAddress(ProfileController.userName)
            .setPhoneCountryCode(countryCode?.filter { it.isDigit() })
            .setMobileNumber(mobile)
            .setGooglePayConfiguration(googlePayConfiguration)
            .setReference(TalroNoController.getReference(appInitiatedPurchase.judoAuthorization, currentPaymentBookingId))
            .setAuthorization(TalroNoController.getAuthorization(appInitiatedPurchase.judoAuthorization))
            .setSupportedCardNetworks(arrayOf(CardNetwork.VISA, CardNetwork.MASTERCARD, CardNetwork.AMEX, CardNetwork.JCB, CardNetwork.DISCOVER))
            .build()
        setState(PaymentState.AppInitiatedPurchase)
    }

    override fun onCardTransactionResult(result: JudoPaymentResult) {
        // Unregisters at once so one registration yields one handled result; the handling itself
        // is deferred through ServiceController.postWhenRunning.
        judoCardTransactionManager?.unRegisterResultListener(this)
        ServiceController.postWhenRunning {
            handleCardTransactionResult(result)
        }
    }

    private fun handleCardTransactionResult(result: JudoPaymentResult) {
        when (result) {
            is JudoPaymentResult.Success -> {
                // Judo success only triggers backend polling; the booking's status decides
                // acceptance.
                checkTransactionStatus()
            }
            else -> {
                setState(PaymentState.FailedTransaction)
            }
        }
    }

    fun onGooglePayResult(activityResult: ActivityResult) {
        ServiceController.postWhenRunning {
            handleGooglePayActivityResult(activityResult)
        }
    }

    /**
     * Result code 2 is the only value treated as success, and it starts polling; any other code,
     * including a cancelled activity, fails.
     */
    private fun handleGooglePayActivityResult(result: ActivityResult) {
        when (result.resultCode) {
            2 -> {
                checkTransactionStatus()
            }
            else -> {
                setState(PaymentState.FailedTransaction)
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        // Logging out drops any payment in progress, its timers and its Judo listener.
        clear()
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        clear()
    }

    /**
     * Every published state change passes through here; only clear() writes paymentState without
     * publishing.
     */
    private fun setState(state: PaymentState) {
        paymentState = state
        EVENT_PAYMENT_STATE(state)
    }

    @Subscribe
    fun handle(event: EVENT_STRIPE_TAKE_PAYMENT) {
        handleStripePayment(event.isSuccess)
    }

    private fun handleStripePayment(isSuccess: Boolean) {
        // Stripe success starts polling like the other providers; failure ends at once.
        if (isSuccess) {
            checkTransactionStatus()
        } else {
            setState(PaymentState.FailedTransaction)
        }
    }

    /**
     * Cancels both controller timers and the Judo listener and resets every field, ready for a new
     * payment. The state goes back to Idle without an event, and PaymentWebClient's own watchdog
     * is not touched.
     */
    fun clear() {
        currentPaymentBookingId = -1
        checkTransactionTimer?.cancel()
        pageFinishedTimer?.cancel()
        paymentTimeOut = null
        paymentErrorMessage = null
        isPayPal = false
        threeDPageData = null
        payPalOrderId = null
        payPalReferenceId = null
        pageLoadCompleted = false
        paymentState = PaymentState.Idle
        judoPurchase = null
        judoPreAuth = null
        judoDetails = null
        judoCardTransactionManager?.unRegisterResultListener(this)
        judoCardTransactionManager = null
    }
}
