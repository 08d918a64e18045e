/*
 * Runs the screen that adds a card through MyPos. On create it may show a disclaimer dialog, then
 * posts the MyPos intent to intentLiveData for the observing view. The ActivityResult that comes
 * back is passed to MyPosController through checkMyPosResponse. Later outcomes arrive as EventBus
 * events. Their handlers dismiss progress, log errors, post to hideToastLiveData, show toasts and
 * navigate, choosing the destination from the PaymentMethodState that is derived from useCase each
 * time it is needed.
 */
package com.ralvirex.premiumapp3.viewmodels.paymentmethod

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_ADDING_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_MY_POS_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SHOW_DEFAULT_PAYMENT_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.wallets.MyPosController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe

class AddMyPosCardViewModel(savedStateHandle: SavedStateHandle): BaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {
    override var className: String = "AddMyPosCardFragment"
    /**
     * This is a lambda rather than a stored value, so the flow is read from the current state each
     * time analytics asks for it.
     */
    override val flowName: () -> AnalyticsController.FLOW = { getFlowFor(this) }
    override val screenName: () -> String = { screenNameText() }
    private val intentLiveData = MutableLiveData<Intent>()
    private val hideToastLiveData = MutableLiveData<Boolean>()
    /**
     * The state is recomputed from useCase on every call and never cached, so every handler sees
     * the current use case.
     */
    private fun getState() = PaymentMethodState.getState(useCase)

    /**
     * A null or empty disclaimer posts the intent at once. Otherwise the intent is posted only
     * from the OK button callback, so Cancel passes no onButton callback here and does not post
     * the intent.
     */
    private fun showMyPosDisclaimerAndActivity() {
        val creditCardDisclaimer = settingsController.creditCardDisclaimer
        if (!creditCardDisclaimer.isNullOrEmpty()) {
            EVENT_UI_SHOW_MESSAGE_DIALOG(
                title = ApplicationInstance.getString(R.string.credit_card_disclaimer_title),
                message = settingsController.creditCardDisclaimer!!,
                button1Text = ApplicationInstance.getString(R.string.ok),
                button2Text = ApplicationInstance.getString(R.string.cancel),
                dialogStyle = CustomMessageDialogFragment.DialogStyle.TWO_BUTTON,
                dialogTheme = CustomMessageDialogFragment.DialogTheme.BLUE,
                onButton1 = { post(intentLiveData, MyPosController.getMyPosIntent()) }
            )
        }
        else {
            post(intentLiveData, MyPosController.getMyPosIntent())
        }
    }

    /**
     * Hands the result straight to MyPosController; this view model does no checking of its own.
     */
    fun checkMyPosResponse(result: ActivityResult) {
        MyPosController.checkMyPosResponse(result)
    }

    fun getHideToastLiveData(): MutableLiveData<Boolean> = hideToastLiveData
    fun getIntentLiveData(): MutableLiveData<Intent> = intentLiveData

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Runs from onCreate, so the disclaimer and the intent come once per creation of the owner
        // and not on every start.
        showMyPosDisclaimerAndActivity()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Runs on every onStart: it sets the action bar to no navigation and hides the map while
        // this screen is shown.
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        EVENT_SHOW_MAP(false)
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_CREDIT_CARD_ADDED) {
        // Only dismisses the waiting progress; navigation after adding is left to the
        // EVENT_ADDING_PAYMENT_COMPLETE handler.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS, true)
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_MY_POS_CREDIT_CARD_ERROR) {
        // A backend error is logged as a NETWORK error; any other failure is logged under the tag
        // "MyPosError".
        if (event.backendError) {
            logError(AnalyticsController.ERROR.NETWORK)
        }
        else {
            logError("MyPosError")
        }
        // Posts false to hideToastLiveData before the failure toast, then leaves the screen with
        // one pop.
        post(hideToastLiveData, false)
        EVENT_UI_SHOW_TOAST(R.string.custom_credit_card_failed_to_add, R.string.error_check_and_try_again)
        presentationController.popBackStack()
    }

    @Subscribe
    fun handle(event: EVENT_SHOW_DEFAULT_PAYMENT_DIALOG) {
        presentationController.showDefaultPaymentDialog(event.paymentMethod, flowName())
    }

    @Subscribe
    fun handle(event: EVENT_ADDING_PAYMENT_COMPLETE) {
        // Routing by state: SideMenu and HailToApp pop one screen, Registering moves on to the
        // profile image step, and PayAtEnd clears all fragments. Any other state pops back to the
        // "BookingFragment" entry.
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
        logError(AnalyticsController.ERROR.SET_AS_DEFAULT)
        post(hideToastLiveData, false)
        // In the Registering state a failed default-payment setting does not stop registration,
        // which still moves on to the profile image step; every other state pops one screen. The
        // toast is shown after navigating.
        if (getState() == PaymentMethodState.Registering) {
            presentationController.showSetProfileImage()
        } else {
            presentationController.popBackStack()
        }
        EVENT_UI_SHOW_TOAST(R.string.default_payment_error_toast_title, R.string.default_payment_error_toast_message)
    }

    companion object {
        fun screenNameText() = "AddCardMyPos"
        /**
         * The flow is taken from the state derived from the model's useCase at the time of the
         * call.
         */
        fun getFlowFor(model: AddMyPosCardViewModel) = model.getState().flow
    }
}
