/*
 * Backs the password-login screen: onStart pre-fills a stored password, sets the use-email and
 * forgot-password flags, and subscribes to the controller's passwordError; onStop unsubscribes, so
 * the two calls must stay paired. Each error emission shows a toast and flags
 * passwordErrorLiveData. User actions are logged for analytics, hide the keyboard (except
 * use-email) and are then delegated to the controller, with confirm also passing the current use
 * case.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.registration.interfaces.IPasswordActionController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.koin.core.component.inject

class PasswordLoginViewModel(
    savedStateHandle: SavedStateHandle
) : ScopeBaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    companion object {

        private fun resolveFlowName(viewModel: PasswordLoginViewModel) = viewModel.controller.flowName()

        private fun defaultScreenName() = "PasswordAuthentication"

        /**
         * Any emission, true or false, ends by posting true to passwordErrorLiveData; the flag
         * only picks the toast: a specific password message for true, a generic error for false.
         */
        private fun onPasswordErrorChanged(viewModel: PasswordLoginViewModel, isPasswordIncorrect: Boolean) {
            if (isPasswordIncorrect) {
                EVENT_UI_SHOW_TOAST(R.string.error_password, R.string.error_check_and_try_again)
            } else {
                EVENT_UI_SHOW_TOAST(R.string.error_title, R.string.error_message)
            }

            post(viewModel.passwordErrorLiveData, true)
        }
    }

    override val flowName = { resolveFlowName(this) }
    override val screenName = { defaultScreenName() }
    override val className = "PasswordLoginFragment"

    data class Title(
        @StringRes val stringRes: Int,
        val email: String? = null,
        val phone: String? = null
    )

    val passwordLiveData = MutableLiveData<String>()
    val passwordErrorLiveData = MutableLiveData<Boolean>()
    val submitAllowedLiveData = MutableLiveData<Boolean>()
    val useEmailInstead = MutableLiveData<Boolean>()
    val showForgotPassword = MutableLiveData<Boolean>()

    private val controller: IPasswordActionController by inject()

    /**
     * Checked in order: the Phone use case with a phone number without dial code wins; otherwise
     * an email is used only when not in verify mode; if neither holds there is no description.
     */
    val description: Title?
        get() = when {
            useCase == PresentationController.UseCase.Phone && controller.userPhoneNumberWithoutDialCode != null ->
                Title(
                    R.string.enter_password_for,
                    controller.userPhoneNumber
                )
            controller.userEmail != null && !controller.isVerify() ->
                Title(
                    R.string.enter_password_for,
                    controller.userEmail
                )
            else -> null
        }

    /**
     * Back presses while the screen is hidden do nothing.
     */
    fun onBackClicked(visible: Boolean) {
        if (!visible) return

        logAction(AnalyticsController.ACTION.BACK)

        post(hideKeyboardLiveData)

        controller.onConfirmPasswordBackClicked()
    }

    fun onConfirmClicked(password: String) {
        logAction(AnalyticsController.ACTION.TICK)

        post(hideKeyboardLiveData)

        controller.onPasswordLoginConfirmed(useCase, password)
    }

    fun onForgottenPasswordClicked() {
        logAction("ForgotPassword")

        post(hideKeyboardLiveData)

        controller.onForgotPasswordClicked()
    }

    /**
     * Blank input disables submit: "   " gives false, while " a " gives true.
     */
    fun onPasswordTextChange(password: String) {
        EVENT_UI_HIDE_TOAST(true)  // Dismiss error

        post(submitAllowedLiveData, password.isNotBlank())
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        // With no stored password the field and submit state are left as they were.
        controller.userPassword?.let {
            post(passwordLiveData, it)
            post(submitAllowedLiveData, it.isNotBlank())
        }

        // Offered only in the Phone use case and only outside verify mode.
        post(useEmailInstead, !controller.isVerify() &&  useCase == PresentationController.UseCase.Phone)
        post(showForgotPassword, controller.showForgotPassword())

        EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)

        // observeForever is not tied to a lifecycle, so the matching removal in onStop is what
        // stops toasts after the screen stops.
        controller.passwordError.observeForever(passwordErrorObserver)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        controller.passwordError.removeObserver(passwordErrorObserver)
    }

    fun onUseEmailClicked() {
        logAction("UseEmail")
        controller.onUseEmailClicked()
    }

    /**
     * Kept as one instance so removeObserver in onStop detaches the same object that onStart
     * registered; it is initialized at construction, before any onStart call.
     */
    private var passwordErrorObserver: Observer<Boolean> = Observer<Boolean> { onPasswordErrorChanged(this, it) }
}
