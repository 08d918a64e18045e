/*
 * Runs two Stripe flows: saving a card through a PaymentSheet shown with a server-created
 * SetupIntent, and confirming a payment intent either by card through PaymentLauncher or through
 * Google Pay. initPaymentSheet must run before createSetupIntent, because it sets the lateinit
 * sheet and configuration that the request callback uses. Callers set clientSecret and isGooglePay
 * before calling takePayment. Each Stripe result arrives in a callback that posts
 * EVENT_STRIPE_TAKE_PAYMENT or passes the saved card to WalletController, then dismisses the
 * matching screen and closes Bootstrap.STRIPE_SCOPE. paymentMethod is written when the SetupIntent
 * arrives and read when the sheet completes.
 */
package com.ralvirex.premiumapp3.services

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_STRIPE_TAKE_PAYMENT
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feed.StripeCreateSetupIntent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.OnScopeCallback
import com.stripe.android.PaymentConfiguration
import com.stripe.android.googlepaylauncher.GooglePayEnvironment
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.payments.paymentlauncher.PaymentLauncher
import com.stripe.android.payments.paymentlauncher.PaymentResult
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.scope.Scope
import org.koin.core.scope.ScopeCallback

/**
 * Holds the state for one payment or add-card session, resolved through Koin, with the controllers
 * it needs injected lazily.
 */
class StripeController : OnScopeCallback, KoinComponent {

    /**
     * Required by OnScopeCallback; no code in this class reads or changes it.
     */
    override var isCallbackRegistered = false

    // Configuration
    private lateinit var customerConfig: PaymentSheet.Configuration

    // Stripe SDK
    private lateinit var paymentSheet: PaymentSheet
    /**
     * Stays null until takeGooglePay builds it, and onGooglePayReady treats null as a failure.
     */
    var googlePayLauncher: GooglePayLauncher? = null

    // Wallet
    var paymentMethod: PaymentMethod? = null

    // Payment to take
    var clientSecret: String? = null
    /**
     * Picks the path in takePayment: true goes to Google Pay, false goes to PaymentLauncher. Both
     * paths need clientSecret to be non-null.
     */
    var isGooglePay: Boolean = false

    // We need the presentation controller to show/hide modals
    private val presentationController : PresentationController by inject()

    // Wallet controller, to register the saved payment method
    private val walletController : WalletController by inject()

    // SettingsController, to access Agent's details (like country code)
    private val settingsController : SettingsController by inject()

    // --------------------------------------------------------------------------------------------
    // InitPaymentSheet
    // Real Time
    // External
    // --------------------------------------------------------------------------------------------
    fun initPaymentSheet(fragment : Fragment, isCardExpired : Boolean)
    {
        // Configuration, using existing SettingsController data
        val companyName = settingsController.appTitle ?: ""

        // Only the button text depends on the expired flag, for example "update card" when true
        // and "save" otherwise.
        val buttonLabel = ApplicationInstance.context.getString(if (isCardExpired){R.string.update_card}else{R.string.save})

        // Copies the SDK default typography and changes only the font resource, so sizes and
        // weights keep their defaults.
        val ralvirexFont =  PaymentSheet.Typography.default.copy (fontResId = R.font.ralvirex_regular)

        // Light Appearance
        val primaryLightBackgroundColor    = settingsController.getPrimaryBackgroundForWhiteText()
        // This colour and the next both read text_body, so onComponent and onSurface get the same
        // colour in light mode.
        val textLightSecondaryColor        = ContextCompat.getColor(ApplicationInstance.context, R.color.text_body)
        val textLightPrimaryColor          = ContextCompat.getColor(ApplicationInstance.context, R.color.text_body)

        val lightColors = PaymentSheet.Colors.defaultLight.copy (
            primary = primaryLightBackgroundColor,
            onComponent = textLightPrimaryColor,
            onSurface = textLightSecondaryColor
        )

        // Dark Appearance
        val primaryDarkBackgroundColor     = settingsController.getPrimaryBackgroundForWhiteText()
        // The component background and its border below both use card_background, so in dark mode
        // the border matches the field fill.
        val backgroundDarkColor            = ContextCompat.getColor(ApplicationInstance.context, R.color.background)
        val componentDarkBackgroundColor   = ContextCompat.getColor(ApplicationInstance.context, R.color.card_background)
        val componentDarkBorderColor       = ContextCompat.getColor(ApplicationInstance.context, R.color.card_background)

        val darkColors = PaymentSheet.Colors.defaultDark.copy (
            primary = primaryDarkBackgroundColor,
            surface = backgroundDarkColor,
            component = componentDarkBackgroundColor,
            componentBorder = componentDarkBorderColor,
        )

        // The SDK uses the light or dark palette according to the device theme; both share the
        // custom font.
        val appearance = PaymentSheet.Appearance(
            colorsLight = lightColors,
            colorsDark = darkColors,
            typography = ralvirexFont)

        // companyName is the first argument and becomes an empty string when appTitle is null.
        customerConfig = PaymentSheet.Configuration(
            companyName,
            primaryButtonLabel = buttonLabel,
            appearance = appearance)

        // Every sheet outcome goes to onPaymentSheetResult, so the sheet needs no other result
        // handling.
        paymentSheet = PaymentSheet(fragment) { onPaymentSheetResult(it) }
    }

    // --------------------------------------------------------------------------------------------
    // CloseTakePayment
    // Real Time
    // Internal
    // --------------------------------------------------------------------------------------------
    private fun closeTakePayment()
    {
        // We need to dismiss our view controller
        presentationController.dismissStripeTakePayment()

        // Let's destroy the scope
        Bootstrap.close(Bootstrap.STRIPE_SCOPE)
    }

    // --------------------------------------------------------------------------------------------
    // CloseAddCard
    // Real Time
    // External
    // --------------------------------------------------------------------------------------------
    fun closeAddCard() {
        // We need to dismiss our view controller
        presentationController.dismissStripeAddCard()

        // Let's destroy the scope
        Bootstrap.close(Bootstrap.STRIPE_SCOPE)
    }

    // --------------------------------------------------------------------------------------------
    // CreateSetupIntent
    // Real Time
    // External
    // We need a new SetupIntent, then present the payment sheet with it
    // --------------------------------------------------------------------------------------------
    fun createSetupIntent() {
        // The spinner is shown before the network call and hidden at the start of the callback,
        // whatever the result.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)

        StripeCreateSetupIntent.perform { intent ->

            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

            // We must have received a client secret
            if (intent.isSuccess()) {

                // Saved now because the Completed branch of onPaymentSheetResult force-unwraps it
                // to register the card with the wallet.
                paymentMethod = PaymentMethod(intent.creditCardId, PaymentMethod.PaymentType.CREDIT_CARD)

                // Present the view controller
                paymentSheet.presentWithSetupIntent(
                    intent.clientSecret,
                    customerConfig)

            } else {

                // On failure the sheet is never presented; the user gets the error toast, and
                // closeAddCard dismisses the screen and closes the scope.
                EVENT_UI_SHOW_TOAST(
                    R.string.error_title,
                    R.string.error_message,
                    duration = 15000)

                closeAddCard()
            }
        }
    }


    // --------------------------------------------------------------------------------------------
    // TakeGooglePay
    // Real Time
    // Internal
    // --------------------------------------------------------------------------------------------
    private fun takeGooglePay(fragment: Fragment) {
        // The sandbox setting selects the Test or Production environment. The force-unwrapped
        // country code and title throw when null, and because takePayment calls this inside its
        // try, that reports a failed payment. Readiness goes to onGooglePayReady and the outcome
        // goes to onGooglePayResult.
        googlePayLauncher = GooglePayLauncher(
            fragment = fragment,
            config = GooglePayLauncher.Config(
                environment = if (settingsController.isPaymentSandbox()) {
                    GooglePayEnvironment.Test
                } else {
                    GooglePayEnvironment.Production
                },
                merchantCountryCode = settingsController.agentCountryCode!!,
                merchantName = settingsController.appTitle!!
            ),
            readyCallback = ::onGooglePayReady,
            resultCallback = ::onGooglePayResult
        )
    }

    // --------------------------------------------------------------------------------------------
    // TakePayment
    // Real Time
    // External
    // --------------------------------------------------------------------------------------------
    fun takePayment(fragment: Fragment) {

        // Without a secret nothing is sent to Stripe; failure is posted and the session closes at
        // once.
        if (clientSecret == null) {
            EVENT_STRIPE_TAKE_PAYMENT(false)
            closeTakePayment()
            return
        }

        // Any exception thrown while building either launcher or starting confirmation becomes a
        // failed payment, not a crash.
        try {
            if (isGooglePay) {
                takeGooglePay(fragment)
                // The Google Pay flow continues asynchronously in onGooglePayReady, so the card
                // path must not run as well.
                return
            }

            // The publishable key and account id come from the process-wide PaymentConfiguration;
            // if that was never initialised, the exception lands in the catch below.
            val stripe = PaymentConfiguration.getInstance(ApplicationInstance.context)
        val params = ConfirmPaymentIntentParams.create(clientSecret!!)

        // Confirms the intent with the card already attached to it; the outcome arrives in
        // onPaymentResult.
        PaymentLauncher
            .create(
                fragment,
                stripe.publishableKey,
                stripe.stripeAccountId,
                ::onPaymentResult)
            .confirm(params)
        } catch (e:Exception) {
            // Same outcome as a missing secret: a false event, then the take-payment screen is
            // dismissed and the scope closed.
            EVENT_STRIPE_TAKE_PAYMENT(false)
            closeTakePayment()
        }
    }

    // --------------------------------------------------------------------------------------------
    // onGooglePayReady
    // Real Time
    // External
    // We have an answer from Stripe on Google Pay availability on the device.
    // --------------------------------------------------------------------------------------------
    fun onGooglePayReady(isReady: Boolean) {
        // The sheet is presented only when the device is ready and both the launcher and the
        // secret exist; any false or null ends the session as a failure.
        if (isReady && googlePayLauncher != null && clientSecret != null) {
            googlePayLauncher!!.presentForPaymentIntent(clientSecret!!)
        } else {
            EVENT_STRIPE_TAKE_PAYMENT(false)
            closeTakePayment()
        }
    }

    // --------------------------------------------------------------------------------------------
    // OnGooglePayResult
    // Real Time
    // Internal
    // We have an answer from Stripe on Google Pay
    // --------------------------------------------------------------------------------------------
    private fun onGooglePayResult(result: GooglePayLauncher.Result) {

        // Only Failed is sent to Crashlytics; Canceled also posts false but records nothing.
        if (result is GooglePayLauncher.Result.Failed)
        {
            // Record the exception
            CrashlyticsController.recordException(result.error)
        }

        // Post the result
        EVENT_STRIPE_TAKE_PAYMENT(result is GooglePayLauncher.Result.Completed)

        // Every Google Pay outcome ends the session, so one event is posted per attempt.
        closeTakePayment()
    }

    // --------------------------------------------------------------------------------------------
    // OnPaymentResult
    // Real Time
    // External
    // We have an answer from Stripe
    // --------------------------------------------------------------------------------------------
    fun onPaymentResult(result: PaymentResult) {

        // As with Google Pay, only Failed is recorded; Canceled and Failed both post false, and
        // only Completed posts true.
        if (result is PaymentResult.Failed)
        {
            // Record the exception
            CrashlyticsController.recordException(result.throwable)
        }

        // Post the result
        EVENT_STRIPE_TAKE_PAYMENT(result is PaymentResult.Completed)

        // Called for every result, so the take-payment screen never stays open after Stripe
        // answers.
        closeTakePayment()
    }

    // --------------------------------------------------------------------------------------------
    // OnPaymentSheetResult
    // Real Time
    // External
    // We have an answer from the Payment sheet
    // --------------------------------------------------------------------------------------------
    fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult) {
        // Canceled closes quietly and Failed shows a toast before closing. Completed only hands
        // paymentMethod to the wallet and does not close the screen or scope here. It throws if
        // createSetupIntent did not set paymentMethod first.
        when(paymentSheetResult) {

            is PaymentSheetResult.Canceled -> {
                closeAddCard()
            }

            is PaymentSheetResult.Failed -> {
                EVENT_UI_SHOW_TOAST(
                    R.string.error_title,
                    R.string.error_message,
                    duration = 15000)

                closeAddCard()
            }

            is PaymentSheetResult.Completed -> {
                // Register the new card
                walletController.newPaymentMethodSaved(paymentMethod!!)
            }
        }
    }

    /**
     * Nothing is released when the scope closes; the sheet, launcher and stored secret stay as
     * they are in this instance.
     */
    override fun onScopeClose(scope: Scope) {

    }

}
