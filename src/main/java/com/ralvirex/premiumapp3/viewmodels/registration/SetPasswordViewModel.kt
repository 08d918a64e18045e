/*
 * Backs the screen where a user sets a first password or replaces one. The view sends both typed
 * values through onTextChange, which keeps them here and enables the confirm button once both are
 * non-empty. onConfirmClicked checks that the two values match, then checks them against the
 * controller's rules. On a failure it shows a toast and flags both fields; on success it hands the
 * password and use case to the controller. The title, button text and action-bar mode all depend
 * on the inherited useCase, and onStart posts them again each time the screen starts.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE.NavigationMode
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.AnalyticsController.ACTION
import com.ralvirex.premiumapp3.services.PresentationController.UseCase
import com.ralvirex.premiumapp3.services.registration.interfaces.ISetPasswordActionController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.koin.core.component.inject

class SetPasswordViewModel(savedStateHandle: SavedStateHandle) :
    ScopeBaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    val newPasswordErrorLiveData = MutableLiveData<Boolean>()
    val confirmPasswordErrorLiveData = MutableLiveData<Boolean>()
    val newPasswordLiveData = MutableLiveData<String>()
    val confirmPasswordLiveData = MutableLiveData<String>()
    val changePasswordConfirmLiveData = MutableLiveData<Boolean>()
    val titleTextLiveData = MutableLiveData<Int>()
    val confirmTextLiveData = MutableLiveData<Int>()
    private val controller by inject<ISetPasswordActionController>()
    override val flowName = { controller.flowName() }
    /**
     * Being a lambda, it reads the use case each time a name is reported, not once at
     * construction.
     */
    override val screenName = { if (isUpdatePassword()) "UpdatePassword" else "SetPassword" }
    override var className: String = "SetPasswordFragment"

    /**
     * These are the only copies of the typed values and change only in onTextChange. Both start
     * empty, so the confirm button starts disabled.
     */
    private var newPassword = ""
    private var confirmPassword = ""

    /**
     * OAuthForgotPassword is not in this list, so it gets the set-password title and the Next
     * label even though onStart gives it a close action-bar mode.
     */
    private fun isUpdatePassword() = useCase in arrayOf(
        UseCase.EmailForgotPassword,
        UseCase.PhoneForgotPassword,
        UseCase.ChangePassword,
        UseCase.UserForgotPassword
    )

    private val title
        get() = if (isUpdatePassword()) {
            R.string.new_password_title
        } else {
            R.string.set_password_title
        }

    private val confirmText
        get() = if (isUpdatePassword()) {
            R.string.save
        } else {
            R.string.next
        }

    /**
     * Both fields are flagged on either failure, whether the values differ or the password breaks
     * the rules.
     */
    private fun newPasswordError() {
        newPasswordErrorLiveData post true
        confirmPasswordErrorLiveData post true
    }

    fun getPasswordRequirements(): MutableLiveData<String> = controller.passwordRequirements

    fun getPasswordValidation(): SingleObserverConsumableLiveData<Boolean> = controller.passwordValidation

    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        logAction(ACTION.BACK)
        hideKeyboardLiveData.post()
        controller.onSetPasswordBackClicked(useCase)
    }

    fun onConfirmClicked() {
        logAction(ACTION.TICK)
        // Matching is checked before the rules. For example, "abc1" and "abc2" get the mismatch
        // toast without a rule check, and only an equal pair can reach the controller.
        if (newPassword != confirmPassword) {
            EVENT_UI_SHOW_TOAST(
                R.string.error_password_dont_match,
                R.string.error_check_and_try_again
            )
            newPasswordError()
        } else {
            if (controller.containsNoMatchInRegex(newPassword)) {
                // Fall back to the generic requirement text when the server gave none
                val value: CharSequence = controller.passwordRequirements.value?.takeIf { it.isNotEmpty() }
                    ?: ApplicationInstance.instance.getString(R.string.password_requirement)
                EVENT_UI_SHOW_TOAST(
                    ApplicationInstance.instance.getString(R.string.error_password_invalid),
                    value
                )
                newPasswordError()
            } else {
                // confirmPassword equals newPassword here, so passing either gives the same value.
                controller.onSetPasswordConfirmed(confirmPassword, useCase)
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Asks for the rules once per creation. The requirement text and validation results then
        // arrive through the controller's LiveData, which the getters above expose.
        controller.getPasswordValidationRules()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Recomputed on every start, so returning to the screen with text already held here keeps
        // the button enabled.
        val shouldEnableConfirmButton = newPassword.isNotEmpty() && confirmPassword.isNotEmpty()
        changePasswordConfirmLiveData.post(shouldEnableConfirmButton)
        titleTextLiveData post title
        confirmTextLiveData post confirmText
        EVENT_SET_ACTION_BAR_TITLE(
            navigationMode = when (useCase) {
                UseCase.EmailForgotPassword,
                UseCase.PhoneForgotPassword,
                UseCase.OAuthForgotPassword -> NavigationMode.CLOSE

                else -> NavigationMode.BACK
            }
        )
        EVENT_SHOW_MAP(false)
    }

    fun onTextChange(newPassword: String, confirmPassword: String) {
        this.newPassword = newPassword
        this.confirmPassword = confirmPassword
        // Each text change hides any error toast left from an earlier confirm attempt.
        EVENT_UI_HIDE_TOAST(true)
        val shouldEnableConfirmButton =
            newPassword.isNotEmpty() && confirmPassword.isNotEmpty()
        changePasswordConfirmLiveData post shouldEnableConfirmButton
    }
}
