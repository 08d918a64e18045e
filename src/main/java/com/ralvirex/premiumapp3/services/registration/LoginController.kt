/*
 * Routes login actions to one of three sub-controllers (email, phone or OAuth), each resolved
 * lazily from its own Koin scope with the Login purpose as its parameter. Before delegating, it
 * attaches one shared observer to that sub-controller's popToBase signal, and that observer
 * returns the presentation to the login fragment. onScopeClose detaches the observer from all
 * three. The country id and phone number are filled in on first read from the stored previous
 * phone login. Country-code readiness arrives through the event bus and is handed to the view as a
 * one-shot signal.
 */
package com.ralvirex.premiumapp3.services.registration

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_COUNTRY_CODES_READY
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BaseController
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.LoginDetails
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.registration.interfaces.ILoginActionController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.ValidationUtility
import com.ralvirex.premiumapp3.utils.post
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class LoginController : BaseController(), ILoginActionController {
    private val emailController: EmailController by inject(
        Bootstrap.EMAIL_SCOPE
    ) { createEmailParameters() }

    private val phoneController: PhoneController by inject(
        Bootstrap.PHONE_SCOPE
    ) { createPhoneParameters() }

    private val oAuthController: OAuthController by inject(
        Bootstrap.OAUTH_SCOPE
    ) { createOAuthParameters() }

    /**
     * A single instance is shared by all three sub-controllers, so that onScopeClose can detach
     * exactly this object from each popToBase.
     */
    private val popToBaseObserver = Observer<Unit> {
        presentationController.popToLoginFragment()
    }

    override val flowName: () -> AnalyticsController.FLOW = { flow }
    override var userCountryID: String? = null
        get() {
            // The value is resolved on first read and then kept in the field. A stored Phone login
            // supplies its countryId, and otherwise getDefaultCountryID is used. For example, a
            // previous Email login goes straight to the default.
            if (field.isNullOrEmpty()) {
                val previousLoginDetails: LoginDetails? = PreferencesController.previousLoginDetails
                if (previousLoginDetails?.type == ProfileController.LoginType.Phone) {
                    field = previousLoginDetails.countryId
                }

                if (field.isNullOrEmpty()) {
                    field = getDefaultCountryID()
                }
            }

            return field
        }
    override var userPhoneNumberWithoutDialCode: String? = null
        get() {
            // Only a previous Phone login fills the number. Otherwise the getter keeps returning
            // null until something assigns a value.
            if (field.isNullOrEmpty()) {
                PreferencesController.previousLoginDetails?.let {
                    if (it.type == ProfileController.LoginType.Phone) {
                        field = it.phoneNumberNoDialCode
                    }
                }
            }

            return field
        }

    override val telephoneError: SingleObserverConsumableLiveData<Unit> = SingleObserverConsumableLiveData()
    override fun onTelephoneBackClicked() {
    }

    override val countryCodesReady: SingleObserverConsumableLiveData<Unit> =
        SingleObserverConsumableLiveData()
    override val isDialingCode: Boolean = true

    override fun onActivityResult(activityResult: ActivityResult?) {
        oAuthController.onActivityResult(activityResult)
    }

    override fun onConfirmTelephoneClicked(telephone: String?) {
        val trimmedTelephone = telephone?.trim()
        // Validation runs on the trimmed value, and the same trimmed value is what the phone
        // controller receives. A failure shows the error and also posts telephoneError so the view
        // can react.
        if (!ValidationUtility.isTelephoneNumber(trimmedTelephone)) {
            error(R.string.error_mobile, R.string.error_check_and_try_again)
            telephoneError.post()
        } else {
            with(phoneController) {
                // The observer is attached before the call, so a popToBase posted while the call
                // runs is already received.
                popToBase.observeForever(popToBaseObserver, true)
                onContinueWithPhoneClicked(this@LoginController.userCountryID!!, trimmedTelephone!!)
            }
        }
    }

    override fun onContinueWithEmailClicked(email: String?) {
        with(emailController) {
            popToBase.observeForever(popToBaseObserver, true)

            // A given email is confirmed directly, while null opens the email entry step.
            if (email != null) {
                onEmailConfirmClicked(PresentationController.UseCase.Email, email)
            } else {
                onContinueWithEmailClicked()
            }
        }
    }

    override fun onContinueWithOtherClicked() {
        presentationController.showLogin()
    }

    override fun onDialCodeContainerClicked() {
        presentationController.showCountryPicker(PresentationController.UseCase.Login)
    }

    override fun onLoginClicked(type: OAuthController.OAuthTypes, contextProvider: ContextProvider, resultLauncher: ActivityResultLauncher<Intent>?) {
        with(oAuthController) {
            popToBase.observeForever(popToBaseObserver, true)
            onLoginClicked(type, contextProvider, resultLauncher)
        }
    }

    /**
     * Each access to a delegate here resolves its lazy injection, so a sub-controller never used
     * in this scope is created just to detach the observer.
     */
    override fun onScopeClose(scope: Scope) {
        super.onScopeClose(scope)
        with(phoneController) {
            popToBase.removeObserver(popToBaseObserver)
        }

        with(emailController) {
            popToBase.removeObserver(popToBaseObserver)
        }

        with(oAuthController) {
            popToBase.removeObserver(popToBaseObserver)
        }
    }

    /**
     * The event bus calls this only while the controller is registered with it, and the handler
     * turns the event into a one-shot signal for the view.
     */
    @Subscribe
    fun handle(event: EVENT_COUNTRY_CODES_READY) {
        countryCodesReady.post()
    }

    companion object {
        /**
         * Each of the three sub-controllers receives the same Login purpose as its only injection
         * parameter.
         */
        private fun createEmailParameters(): ParametersHolder = parametersOf(BaseAuthController.Purpose.Login)
        private fun createPhoneParameters(): ParametersHolder = parametersOf(BaseAuthController.Purpose.Login)
        private fun createOAuthParameters(): ParametersHolder = parametersOf(BaseAuthController.Purpose.Login)

        private val flow = AnalyticsController.FLOW.LOGIN
    }
}
