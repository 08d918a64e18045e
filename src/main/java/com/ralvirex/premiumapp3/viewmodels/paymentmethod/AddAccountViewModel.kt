/*
 * Runs the screen for adding an account as a payment method. The confirm button is enabled only
 * when both fields hold non-blank text. Confirming shows a waiting spinner and passes the trimmed
 * credentials to WalletController. The outcome arrives later as EventBus events, handled by the
 * @Subscribe methods, which dismiss the spinner, show an error dialog or toast, or pop the back
 * stack. Both the back-stack target and the analytics flow depend on a PaymentMethodState derived
 * from useCase.
 */
package com.ralvirex.premiumapp3.viewmodels.paymentmethod

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_ADDING_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SAVE_ACCOUNT_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_ACCOUNT_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SHOW_DEFAULT_PAYMENT_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post

import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject

class AddAccountViewModel(savedStateHandle: SavedStateHandle)
    : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    private val walletController: WalletController by inject()

    val accountSubmittableLiveData = MutableLiveData<Boolean>()
    val hideToastLiveData = MutableLiveData<Boolean>()

    /**
     * This is evaluated on every call, so it follows the state that useCase currently maps to.
     */
    override val flowName: () -> AnalyticsController.FLOW = { getState().flow }

    override val screenName: () -> String = { "AddAccount" }

    override val className: String = "AddAccountFragment"

    /**
     * The state is not cached; each call maps the current useCase again.
     */
    private fun getState(): PaymentMethodState {
        return PaymentMethodState.getState(useCase)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        // Show the back button in the action bar.
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)

        EVENT_SHOW_MAP(false)
    }

    /**
     * Whitespace-only input counts as empty; for example, id "abc" with password "  " posts false.
     */
    fun onAccountProvidedChanged(accountId: String, accountPassword: String) {
        accountSubmittableLiveData.post(accountId.isNotBlank() && accountPassword.isNotBlank())
    }

    /**
     * Nothing is returned here; the spinner shown on this line is dismissed by the success or
     * error event handlers below.
     */
    fun onConfirmClicked(accountId: String, password: String) {
        logAction(AnalyticsController.ACTION.ADD)
        hideKeyboardLiveData.post()
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        walletController.validateAccount(accountId.trim(), password.trim())
    }

    /**
     * BACK is logged before the visibility check, so it is recorded even when the click is
     * otherwise ignored.
     */
    fun onBackClicked(visible: Boolean) {
        logAction(AnalyticsController.ACTION.BACK)
        if (visible) {
            hideKeyboardLiveData.post()
            presentationController.popBackStack()
        }
    }

    /**
     * Success only dismisses the spinner; leaving the screen happens in the
     * EVENT_ADDING_PAYMENT_COMPLETE handler.
     */
    @Subscribe
    fun handle(event: EVENT_SAVE_ACCOUNT_ADDED) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
    }

    /**
     * The spinner must be dismissed first so the error dialog is not shown beneath it.
     */
    @Subscribe
    fun handle(event: EVENT_SAVE_ACCOUNT_ERROR) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        showErrorDialog()
    }

    private fun showErrorDialog() {
        EVENT_UI_SHOW_MESSAGE_DIALOG(
                title = R.string.add_account_error_title,
                message = R.string.add_account_error_dialog_description,
                button1Text = R.string.add_account_error_dialog_close,
                dialogStyle = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON
        )
    }

    /**
     * SideMenu and HailToApp pop a single entry; every other state pops back to the entry named
     * "BookingFragment".
     */
    @Suppress("unused")
    @Subscribe
    fun handle(event: EVENT_ADDING_PAYMENT_COMPLETE) {
        hideKeyboardLiveData.post()
        when (getState()) {
            PaymentMethodState.SideMenu, PaymentMethodState.HailToApp -> presentationController.popBackStack()
            else -> presentationController.popBackStack("BookingFragment")
        }
    }

    /**
     * The toast hiding flag is posted as false, this screen is popped, and then the
     * default-payment error toast is raised.
     */
    @Suppress("unused")
    @Subscribe
    fun handle(event: EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR) {
        hideToastLiveData.post(false)
        presentationController.popBackStack()
        EVENT_UI_SHOW_TOAST(
            shortTitle = R.string.default_payment_error_toast_title,
            shortMessage = R.string.default_payment_error_toast_message
        )
    }

    /**
     * The current flowName is passed along so the dialog reports under the same analytics flow as
     * this screen.
     */
    @Subscribe
    fun handle(event: EVENT_SHOW_DEFAULT_PAYMENT_DIALOG) {
        presentationController.showDefaultPaymentDialog(event.paymentMethod, flowName())
    }

}
