/*
 * Drives the add-card form. Keystrokes update the stored number, expiry, CVV and postcode, which
 * set the card icon and whether Save is enabled. Save validates every field, then hands the card
 * to the gateway selected by settingsController.creditCardProvider. Outcomes arrive on the
 * LiveData of the ICardActionController for this use case, which observeController subscribes to.
 * When a gateway asks for a 3-D Secure or PayPal page, the form is hidden and the page is shown.
 * When that page returns, the matching listener shows the form again and asks for the card's
 * status.
 */
package com.ralvirex.premiumapp3.viewmodels.paymentmethod

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.mikepenz.iconics.typeface.IIcon
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feeddata.CreditCardData
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.data.CountryEntry
import com.ralvirex.premiumapp3.services.data.CreditCardTypes
import com.ralvirex.premiumapp3.services.data.FullOpayoCreditCardData
import com.ralvirex.premiumapp3.services.registration.interfaces.Card3DS
import com.ralvirex.premiumapp3.services.registration.interfaces.ICardActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.PayPal3DS
import com.ralvirex.premiumapp3.services.wallets.OpayoController
import com.ralvirex.premiumapp3.services.wallets.PayPalController
import com.ralvirex.premiumapp3.services.wallets.TalroNoController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.controls.CustomPayWebView
import com.ralvirex.premiumapp3.ui.controls.PayPalWebView
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import java.util.Calendar

/**
 * The card form (job P2): checks the card as it is typed and saves it through the gateway the
 * settings choose (Opayo, the card SDK, PayPal). The add-card controller of the use case's scope
 * reports the outcome; a gateway that asks for 3-D Secure or PayPal's approval gets its page in
 * the form's web views.
 */
class AddCardViewModel(savedStateHandle: SavedStateHandle) : ScopeBaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    data class PayPalModel(val url: String, val returnUrl: String, val cancelUrl: String)

    data class CustomPayModel(val url: String, val body: String)

    data class CardStyle(val icon: IIcon, val isAccepted: Boolean)

    data class PostCodeSetup(val isVisible: Boolean, val isRequired: Boolean)

    enum class Field { NAME, NUMBER, EXPIRY, CVV, ADDRESS, TOWN, POSTCODE }

    /**
     * Resolved with the current useCase as its parameter. It supplies the expired, registering and
     * travel-program flags read in onStart, and it receives the country, skip and back clicks.
     */
    private val controller: ICardActionController by inject { parametersOf(useCase) }

    /**
     * Lazy, so it is only fetched when the card gateway's 3-D Secure page returns.
     */
    private val walletController: WalletController by lazy { get<WalletController>() }

    @Suppress("UNCHECKED_CAST")
    override val flowName: () -> AnalyticsController.FLOW = AddCardSupplier(this, 0) as () -> AnalyticsController.FLOW

    @Suppress("UNCHECKED_CAST")
    override val screenName: () -> String = AddCardSupplier(this, 1) as () -> String

    override val className: String = "AddCardFragment"

    val titleLiveData = MutableLiveData<Int>()
    val payPalPageLiveData = MutableLiveData<PayPalModel>()
    val customPayPageLiveData = MutableLiveData<CustomPayModel>()
    val acceptedCardsLiveData = MutableLiveData<Array<String>>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val cardStyleLiveData = MutableLiveData<CardStyle>()
    val errorLiveData = MutableLiveData<String>()
    val billingAddressVisibleLiveData = MutableLiveData<Boolean>()
    val fieldErrorsLiveData = MutableLiveData<Map<Field, Boolean>>()
    val skipVisibleLiveData = MutableLiveData<Boolean>()
    val travelProgramLiveData = MutableLiveData<Pair<Boolean, String>>()
    val countryLiveData = MutableLiveData<CountryEntry>()
    val maxLengthsLiveData = MutableLiveData<Map<Field, Int>>()
    val saveEnabledLiveData = MutableLiveData<Boolean>()
    val postCodeSetupLiveData = MutableLiveData<PostCodeSetup>()
    val hideToastLiveData = MutableLiveData<Boolean>()
    val formVisibleLiveData = MutableLiveData<Boolean>()
    val webPageVisibleLiveData = MutableLiveData<Boolean>()

    /**
     * Read on every access, so a settings change between onStart and Save changes both the gateway
     * used and the fields required.
     */
    private val provider: SettingsController.CreditCardProvider get() = settingsController.creditCardProvider

    /** The card SDK and PayPal need the billing address; Opayo takes the card alone. */
    private val needsAddress: Boolean
        get() = provider == SettingsController.CreditCardProvider.TALRONO || provider == SettingsController.CreditCardProvider.PAYPAL

    /**
     * Digits only, set by onCardNumberChanged. Expiry, CVV and postcode are kept exactly as typed.
     */
    private var number = ""
    private var expiry = ""
    private var cvv = ""
    private var postcode = ""
    /**
     * Set when a gateway asks for its page. The matching listener's onReturn uses it to check the
     * outcome. Nothing here clears it.
     */
    private var card3DS: Card3DS? = null
    private var payPal3DS: PayPal3DS? = null
    /**
     * A PayPal registration waiting for an authorisation token. onPayPalAdded runs it and
     * onPayPalCancelled drops it.
     */
    private var pendingPayPalCard: (() -> Unit)? = null

    /** The 3-D Secure page of the card gateway. */
    val customPayListener = object : CustomPayWebView.Listener {
        override fun onLoading() = loadingLiveData.postValue(true)
        override fun onLoaded() = loadingLiveData.postValue(false)
        // The page has finished: the form comes back with the spinner on while walletController
        // checks the card stored under card3DS.cardId.
        override fun onReturn() {
            showForm()
            loadingLiveData.postValue(true)
            card3DS?.let { walletController.checkCreditCardAdded(PaymentMethod(it.cardId, PaymentMethod.PaymentType.CREDIT_CARD)) }
        }
        override fun onCancel() = onCardFailed(getString(R.string.custom_credit_card_failed_to_add))
    }

    /** PayPal's approval page for a card. */
    val payPalListener = object : PayPalWebView.Listener {
        override fun onLoading() = loadingLiveData.postValue(true)
        override fun onLoaded() = loadingLiveData.postValue(false)
        // The check uses the status link, confirm link and expiry date from the stored PayPal3DS.
        // If none was stored, only the form and spinner change.
        override fun onReturn() {
            showForm()
            loadingLiveData.postValue(true)
            payPal3DS?.let { PayPalController.checkCreditCard(it.statusLink, it.confirmLink, it.expiryDate) }
        }
        override fun onCancel() = onCardFailed(getString(R.string.paypal_canceled_default_message))
    }

    /**
     * Each of the controller's eight outcomes is observed with the given owner, so the observers
     * stop when that owner is destroyed. Every call adds another full set of observers.
     */
    fun observeController(owner: LifecycleOwner) {
        controller.saveCard3DS.observe(owner, AddCardEventObserver(this, 0))
        controller.saveCardError.observe(owner, AddCardEventObserver(this, 1))
        controller.cardAdded.observe(owner, AddCardEventObserver(this, 2))
        controller.setDefaultPaymentError.observe(owner, AddCardEventObserver(this, 3))
        controller.showDefaultPaymentDialog.observe(owner, AddCardEventObserver(this, 4))
        controller.payPalTokenSuccess.observe(owner, AddCardEventObserver(this, 5))
        controller.payPalTokenError.observe(owner, AddCardEventObserver(this, 6))
        controller.payPalSaveCard3DS.observe(owner, AddCardEventObserver(this, 7))
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)

        // A card being replaced because it expired gets the update title; any other card gets the
        // add title.
        titleLiveData.postValue(if (controller.isCardExpired) R.string.update_card else R.string.add_card_title)
        skipVisibleLiveData.postValue(controller.isRegistering)
        // The description is sent only when the travel-program flag is set; otherwise the text is
        // empty.
        travelProgramLiveData.postValue(Pair(controller.isTravelProgram, if (controller.isTravelProgram) controller.travelProgramDescription else ""))
        billingAddressVisibleLiveData.postValue(needsAddress)
        // The postcode is shown and required together, and only for gateways that need the billing
        // address.
        postCodeSetupLiveData.postValue(PostCodeSetup(needsAddress, needsAddress))
        // Enum names become labels by swapping underscores for spaces, so AMERICAN_EXPRESS becomes
        // "AMERICAN EXPRESS".
        acceptedCardsLiveData.postValue(settingsController.validCreditCardTypes.map { it.name.replace('_', ' ') }.toTypedArray())
        // EXPIRY_LENGTH of 5 leaves room for four expiry digits plus one separator, which matches
        // the four digits isExpiryValid expects.
        maxLengthsLiveData.postValue(mapOf(Field.NUMBER to MAX_NUMBER_LENGTH, Field.CVV to MAX_CVV_LENGTH, Field.EXPIRY to EXPIRY_LENGTH))
        (controller.getUserCountryEntry() ?: controller.getDefaultCountryID()?.let { settingsController.getCountryEntry(it) })?.let {
            countryLiveData.postValue(it)
        }
        updateSaveEnabled()
    }

    // region typing
    fun onCardNumberChanged(text: String) {
        // Spaces and other separators are dropped, so "1234 5678" is stored as "12345678".
        number = text.filter { it.isDigit() }
        val types = PaymentUtility.luhnCheck(number)
        // luhnCheck returns verdicts alongside brands. The first entry that is none of VALID,
        // INVALID or UNSUPPORTED is taken as the brand.
        val brand = types.firstOrNull { it != CreditCardTypes.VALID && it != CreditCardTypes.INVALID && it != CreditCardTypes.UNSUPPORTED }
        // Matched to the icon's card type by name, with AMERICAN_EXPRESS mapped to AMEX. No match
        // passes a null ordinal to getCreditCardIcon.
        val cardType = CreditCardData.CardTypes.values().firstOrNull {
            it.name == brand?.name || (brand == CreditCardTypes.AMERICAN_EXPRESS && it == CreditCardData.CardTypes.AMEX)
        }
        cardStyleLiveData.postValue(CardStyle(PaymentUtility.getCreditCardIcon(cardType?.ordinal), isNumberAccepted()))
        updateSaveEnabled()
    }

    fun onExpiryChanged(text: String) {
        expiry = text
        updateSaveEnabled()
    }

    fun onCvvChanged(text: String) {
        cvv = text
        updateSaveEnabled()
    }

    fun onPostcodeChanged(text: String) {
        postcode = text
        updateSaveEnabled()
    }

    private fun isNumberAccepted(): Boolean {
        val types = PaymentUtility.luhnCheck(number)
        val accepted = settingsController.validCreditCardTypes
        // Needs a VALID verdict. When settings list accepted types, it also needs at least one
        // returned type in that list. An empty list accepts any brand.
        return types.contains(CreditCardTypes.VALID) && (accepted.isEmpty() || types.any { it in accepted })
    }

    private fun isExpiryValid(): Boolean {
        val digits = expiry.filter { it.isDigit() }
        // The separator is ignored, but exactly four digits are required. For example, "11/30"
        // gives "1130", which is month 11 and year 2000 + 30.
        if (digits.length != 4) return false
        val month = digits.substring(0, 2).toInt()
        val year = 2000 + digits.substring(2).toInt()
        val now = Calendar.getInstance()
        val thisYear = now.get(Calendar.YEAR)
        val thisMonth = now.get(Calendar.MONTH) + 1
        // Calendar.MONTH counts from 0, hence the +1. A card stays valid through its whole expiry
        // month: month M of the current year passes when M is at least this month.
        return month in 1..12 && (year > thisYear || (year == thisYear && month >= thisMonth))
    }

    /**
     * Three or four characters, all digits.
     */
    private fun isCvvValid() = cvv.length in 3..MAX_CVV_LENGTH && cvv.all { it.isDigit() }

    private fun updateSaveEnabled() {
        // Only checks that each field is present, not that it is valid. The full checks run in
        // onSaveClicked, which then marks the fields in error.
        saveEnabledLiveData.postValue(number.isNotEmpty() && expiry.isNotEmpty() && cvv.isNotEmpty() && (!needsAddress || postcode.isNotBlank()))
    }
    // endregion

    // region save
    fun onSaveClicked(activity: FragmentActivity, name: String, address1: String, address2: String, town: String, browserWidth: Int, browserHeight: Int) {
        logAction(AnalyticsController.ACTION.ADD)
        hideKeyboardLiveData.postValue(Unit)

        // Each entry is true when that field is in error. Address, town and postcode only count
        // when needsAddress is true.
        val errors = mapOf(
            Field.NAME to name.isBlank(),
            Field.NUMBER to !isNumberAccepted(),
            Field.EXPIRY to !isExpiryValid(),
            Field.CVV to !isCvvValid(),
            Field.ADDRESS to (needsAddress && address1.isBlank()),
            Field.TOWN to (needsAddress && town.isBlank()),
            Field.POSTCODE to (needsAddress && postcode.isBlank()),
        )
        // The whole map is posted before the early return, so fields that are now correct lose
        // their old error marks.
        fieldErrorsLiveData.postValue(errors)
        if (errors.values.any { it }) {
            return
        }

        // The expiry already passed isExpiryValid, so these are exactly four digits, split into
        // month and year below.
        val expiryDigits = expiry.filter { it.isDigit() }
        val country = controller.getUserCountryEntry() ?: controller.getDefaultCountryID()?.let { settingsController.getCountryEntry(it) }
        loadingLiveData.postValue(true)
        when (provider) {
            // This gateway takes the expiry as MM/YY, so "1130" becomes "11/30". It also gets the
            // activity, an empty fourth address line and a null for the argument after the country
            // code.
            SettingsController.CreditCardProvider.TALRONO -> TalroNoController.register(
                number, cvv, "${expiryDigits.substring(0, 2)}/${expiryDigits.substring(2)}", name.trim(),
                address1.trim(), address2.trim(), town.trim(), "", postcode.trim(), country?.countryCode, null, activity)
            SettingsController.CreditCardProvider.PAYPAL -> {
                // Wrapped in a lambda so it can run now, or later once a token exists.
                val register = {
                    PayPalController.register(name.trim(), number, cvv, expiryDigits, address1.trim(), address2.trim(),
                        "", town.trim(), postcode.trim(), country?.countryCode ?: "")
                }
                // Without a token, the registration is parked and a token is requested.
                // onPayPalAdded later runs the parked call and onPayPalCancelled discards it. The
                // spinner stays on meanwhile.
                if (PayPalController.hasAuthorizationToken()) {
                    register()
                } else {
                    pendingPayPalCard = register
                    PayPalController.sendGetAuthorizationToken()
                }
            }
            else -> OpayoController.register(FullOpayoCreditCardData(name.trim(), number, expiryDigits, cvv), browserHeight, browserWidth)
        }
    }

    fun onCountryClicked() {
        controller.onCountryClicked(useCase)
    }

    fun onSkipClicked() {
        logAction(AnalyticsController.ACTION.SKIP)
        controller.onCardSkipped()
    }

    fun onBackClicked(visible: Boolean) {
        logAction(AnalyticsController.ACTION.BACK)
        // Acts only while the form is visible; otherwise the click is just logged.
        if (visible) {
            hideKeyboardLiveData.postValue(Unit)
            controller.onAddCardBackClicked()
        }
    }

    private fun showForm() {
        webPageVisibleLiveData.postValue(false)
        formVisibleLiveData.postValue(true)
    }

    private fun showWebPage() {
        formVisibleLiveData.postValue(false)
        webPageVisibleLiveData.postValue(true)
    }

    /**
     * Returns to the form, stops the spinner and shows the given message, or the generic one when
     * it is null. The toast always shows the generic failure text.
     */
    private fun onCardFailed(message: String?) {
        showForm()
        loadingLiveData.postValue(false)
        errorLiveData.postValue(message ?: getString(R.string.custom_credit_card_failed_to_add))
        hideToastLiveData.postValue(false)
        EVENT_UI_SHOW_TOAST(R.string.custom_credit_card_failed_to_add, R.string.error_check_and_try_again)
    }
    // endregion

    companion object {
        private const val MAX_NUMBER_LENGTH = 19
        private const val MAX_CVV_LENGTH = 4
        private const val EXPIRY_LENGTH = 5

        @JvmStatic
        fun getDefaultScreenName() = "AddCard"

        @JvmStatic
        fun flowNameOf(viewModel: AddCardViewModel): AnalyticsController.FLOW = PaymentMethodState.getState(viewModel.useCase).flow

        @JvmStatic
        fun screenNameOf(viewModel: AddCardViewModel): String = getDefaultScreenName()

        @JvmStatic
        fun onCard3DSRequested(viewModel: AddCardViewModel, card3DS: Card3DS) {
            // Stored so that customPayListener.onReturn can check the card by its cardId once the
            // page is done.
            viewModel.card3DS = card3DS
            viewModel.showWebPage()
            viewModel.customPayPageLiveData.postValue(CustomPayModel(card3DS.url, card3DS.body))
        }

        @JvmStatic
        fun onErrorMessage(viewModel: AddCardViewModel, message: String?) = viewModel.onCardFailed(message)

        @JvmStatic
        fun onCardAdded(viewModel: AddCardViewModel, event: Unit) {
            viewModel.loadingLiveData.postValue(false)
            // Stops the local spinner and asks the shared progress view to dismiss itself.
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS, true)
        }

        @JvmStatic
        fun onCardRejected(viewModel: AddCardViewModel, event: Unit) {
            viewModel.logError(AnalyticsController.ERROR.SET_AS_DEFAULT)
            viewModel.hideToastLiveData.postValue(false)
            EVENT_UI_SHOW_TOAST(R.string.default_payment_error_toast_title, R.string.default_payment_error_toast_message)
        }

        @JvmStatic
        fun onPaymentMethodAdded(viewModel: AddCardViewModel, paymentMethod: PaymentMethod) =
            viewModel.controller.onShowDefaultPayment(paymentMethod, viewModel.flowName())

        @JvmStatic
        fun onPayPalAdded(viewModel: AddCardViewModel, event: Unit) {
            // Runs the registration parked by onSaveClicked, if there is one, then clears it so a
            // later token event does not repeat it.
            viewModel.pendingPayPalCard?.invoke()
            viewModel.pendingPayPalCard = null
        }

        @JvmStatic
        fun onPayPalCancelled(viewModel: AddCardViewModel, event: Unit) {
            viewModel.pendingPayPalCard = null
            viewModel.onCardFailed(viewModel.getString(R.string.paypal_canceled_default_message))
        }

        @JvmStatic
        fun onPayPal3DSRequested(viewModel: AddCardViewModel, payPal3DS: PayPal3DS) {
            viewModel.payPal3DS = payPal3DS
            viewModel.showWebPage()
            // The load URL comes from the PayPal3DS; the return and cancel URLs come from
            // settings.
            viewModel.payPalPageLiveData.postValue(PayPalModel(payPal3DS.loadUrl,
                viewModel.settingsController.payPalReturnUrl, viewModel.settingsController.payPalCancelUrl))
        }
    }
}
