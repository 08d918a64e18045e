/*
 * Runs the screen that links a PayPal account. On create it either requests an authorization token
 * or, if one is held, registers at once; a token success event leads to the same registration
 * call. An approval-required event stores statusLink and posts Urls for the view's PayPal web
 * view. The PayPalWebView.Listener callbacks then switch web view visibility against the progress
 * spinner, and onReturn checks the account through statusLink. Failures funnel into accountError,
 * and completion routes by PaymentMethodState, as in the MyPos screen.
 */
package com.ralvirex.premiumapp3.viewmodels.paymentmethod

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_ADDING_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_ACCOUNT_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_ACCOUNT_APPROVAL_REQUIRED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_ACCOUNT_FAILED
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SHOW_DEFAULT_PAYMENT_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feeddata.PayPalLink
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.wallets.PayPalController
import com.ralvirex.premiumapp3.ui.controls.PayPalWebView
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe

class AddPayPalAccountViewModel(savedStateHandle: SavedStateHandle): BaseViewModel(
    savedStateHandle), PayPalWebView.Listener, AnalyticsScreenReporter {
    override var className: String = "AddPayPalAccountFragment"
    override val flowName: () -> AnalyticsController.FLOW = { getFlowFor(this) }
    override val screenName: () -> String = { screenNameText() }
    private val hideToastLiveData = MutableLiveData<Boolean>()
    /**
     * Carries the approve URL from the approval event together with the configured return and
     * cancel URLs, for the view to load.
     */
    private val authorizeLiveData = MutableLiveData<Urls>()

    @Suppress("unused")
    data class Urls(val url: String, val returnUrl: String, val cancelUrl: String)

    private val webViewVisibleLiveData = MutableLiveData<Boolean>()

    /**
     * Set only by the approval-required handler; onReturn reads it through checkPayPalAccount, so
     * calling onReturn before that event throws UninitializedPropertyAccessException.
     */
    private lateinit var statusLink: PayPalLink

    /**
     * Shared failure path for web view cancel, a failed save and a token error. It dismisses
     * progress, hides the keyboard, posts false to hideToastLiveData, pops one screen and shows
     * the canceled toast.
     */
    private fun accountError() {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        post(hideKeyboardLiveData, Unit)
        post(hideToastLiveData, false)
        presentationController.popBackStack()
        EVENT_UI_SHOW_TOAST(R.string.paypal_canceled_title, R.string.paypal_canceled_default_message)
    }

    private fun checkPayPalAccount() {
        PayPalController.checkPayPalAccount(statusLink)
    }

    private fun getState() = PaymentMethodState.getState(useCase)

    fun getAuthorizeLiveData(): MutableLiveData<Urls> = authorizeLiveData
    fun getHideToastLiveData(): MutableLiveData<Boolean> = hideToastLiveData
    fun getWebViewVisibleLiveData(): MutableLiveData<Boolean> = webViewVisibleLiveData

    /**
     * A cancel from the web view is handled as a failure: the web view is hidden first, then the
     * common error path runs.
     */
    override fun onCancel() {
        post(webViewVisibleLiveData, false)
        accountError()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Without a token the registration waits for EVENT_GET_PAYPAL_TOKEN_SUCCESS; with one it
        // starts now. Either way the waiting progress is shown next.
        if (!PayPalController.hasAuthorizationToken()) {
            PayPalController.sendGetAuthorizationToken()
        }
        else {
            PayPalController.registerPayPalAccount()
        }
        EVENT_PROGRESS_VIEW(status = EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    /**
     * The web view is made visible and the spinner dismissed once the page has loaded; onLoading
     * does the opposite.
     */
    override fun onLoaded() {
        post(webViewVisibleLiveData, true)
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
    }

    override fun onLoading() {
        post(webViewVisibleLiveData, false)
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
    }

    /**
     * The web view is hidden and progress is shown with PayPalController's loading texts, then the
     * account status is checked through the stored statusLink.
     */
    override fun onReturn() {
        post(webViewVisibleLiveData, false)
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW, message = PayPalController.loadingMessages, subMessage = PayPalController.loadingSubMessage)
        checkPayPalAccount()
    }

    /**
     * The back action is always logged; the keyboard is hidden and the screen popped only when
     * visible is true.
     */
    fun onBackClicked(visible: Boolean) {
        logAction(AnalyticsController.ACTION.BACK)
        if (visible) {
            post(hideKeyboardLiveData, Unit)
            presentationController.popBackStack()
        }
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_PAYPAL_ACCOUNT_FAILED) {
        logError("AddAccountFailed")
        accountError()
    }

    @Subscribe
    fun handle(event: EVENT_GET_PAYPAL_TOKEN_ERROR) {
        accountError()
    }

    @Subscribe
    fun handle(event: EVENT_GET_PAYPAL_TOKEN_SUCCESS) {
        PayPalController.registerPayPalAccount()
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_PAYPAL_ACCOUNT_APPROVAL_REQUIRED) {
        // statusLink is stored before the Urls are posted, so it is already set by the time the
        // approval flow can return through onReturn.
        this.statusLink = event.statusLink
        post(authorizeLiveData, Urls(event.approveLink.url, settingsController.payPalReturnUrl, settingsController.payPalCancelUrl))
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_METHODS_UPDATED) {
        // Only updates with isUpdateCards set dismiss progress and pop this screen; other updates
        // are ignored here.
        if (event.isUpdateCards) {
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
            presentationController.popBackStack()
        }
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_PAYPAL_ACCOUNT_ADDED) {
        // Only dismisses progress; navigation is left to the EVENT_ADDING_PAYMENT_COMPLETE
        // handler.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
    }

    @Subscribe
    fun handle(event: EVENT_ADDING_PAYMENT_COMPLETE) {
        // Same routing as the MyPos screen: SideMenu or HailToApp pop one screen, Registering goes
        // to the profile image step, PayAtEnd clears all fragments, and anything else pops back to
        // "BookingFragment".
        when (getState()) {
            PaymentMethodState.SideMenu,
            PaymentMethodState.HailToApp -> presentationController.popBackStack()
            PaymentMethodState.Registering -> presentationController.showSetProfileImage()
            PaymentMethodState.PayAtEnd -> presentationController.popAllFragments()
            else -> presentationController.popBackStack("BookingFragment")
        }
    }

    @Subscribe
    fun handle(event: EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR) {
        // Unlike the MyPos screen, this always pops one screen, even while registering, and it
        // also dismisses progress before the toast.
        logError(AnalyticsController.ERROR.SET_AS_DEFAULT)
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        post(hideToastLiveData, false)
        presentationController.popBackStack()
        EVENT_UI_SHOW_TOAST(R.string.default_payment_error_toast_title, R.string.default_payment_error_toast_message)
    }

    @Subscribe
    fun handle(event: EVENT_SHOW_DEFAULT_PAYMENT_DIALOG) {
        presentationController.showDefaultPaymentDialog(event.paymentMethod, flowName())
    }

    companion object {
        fun screenNameText() = "AddPayPal"
        /**
         * The flow is read from the state derived from the model's useCase at call time.
         */
        fun getFlowFor(model: AddPayPalAccountViewModel) = model.getState().flow
    }
}
