/*
 * Drives sign-in and sign-up through a third-party OAuth provider, then follows the server's
 * answer into name, telephone, one-time-code, password or forgot-password screens. onLoginClicked
 * picks an injected provider by type and observes its result; registerResult hands a successful
 * token to registerToken, which calls OAuthLogin and stores the phone, country, email and
 * oAuthToken it returns. Later steps read that shared state through !!, so they rely on the
 * earlier steps having filled it. Most network callbacks check tooManyAttempts and tokensInvalid
 * first, and both clear oAuthToken and return to the base screen.
 */
package com.ralvirex.premiumapp3.services.registration

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feed.ConfirmForgotPasswordCodeEmail
import com.ralvirex.premiumapp3.feed.ConfirmOTPCode
import com.ralvirex.premiumapp3.feed.ConfirmTelephone
import com.ralvirex.premiumapp3.feed.OAuthLogin
import com.ralvirex.premiumapp3.feed.SendForgotPasswordCodeEmail
import com.ralvirex.premiumapp3.feed.SendOTPCode
import com.ralvirex.premiumapp3.feed.UpdateOAuth
import com.ralvirex.premiumapp3.feed.UpdateOAuthName
import com.ralvirex.premiumapp3.feed.UpdatePassword
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.LoginDetails
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.services.registration.interfaces.IPhoneActionController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.ValidationUtility
import com.ralvirex.premiumapp3.utils.post
import com.ralvirex.premiumapp3.viewmodels.post
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OAuthController(purpose: BaseAuthController.Purpose) : BaseAuthController(purpose), IPhoneActionController, KoinComponent {
    /**
     * Each provider reports its outcome through result; onActivityResult has an empty default, so
     * a provider that never reads an activity result need not override it.
     */
    interface OAuthProvider {
        val result: SingleObserverConsumableLiveData<RegisterProviderResult>
        val type: OAuthTypes
        fun onActivityResult(activityResult: ActivityResult?) {
        }

        fun onLogin(contextProvider: ContextProvider?, resultLauncher: ActivityResultLauncher<Intent>? = null)
    }

    /**
     * Once a provider is chosen, its entry supplies both the analytics flow name and the profile
     * login type.
     */
    enum class OAuthTypes(
            val flowName: AnalyticsController.FLOW,
            val type: ProfileController.LoginType,
            val typeId: Int
    ) {
        Facebook(AnalyticsController.FLOW.FACEBOOK, ProfileController.LoginType.Facebook, 1),
        Google(AnalyticsController.FLOW.GOOGLE, ProfileController.LoginType.Google, 2),
        Apple(AnalyticsController.FLOW.APPLE, ProfileController.LoginType.Apple, 3)
    }

    enum class RegisterProviderResponse {
        Cancel,
        Error,
        Success
    }

    /**
     * response is mutable while token and type are fixed at creation.
     */
    data class RegisterProviderResult(
            var response: RegisterProviderResponse,
            val token: String?,
            val type: OAuthTypes
    )

    /**
     * Injected through Koin; getOAuthProviders keys this list by type, and associateBy keeps the
     * last provider if two report the same type.
     */
    private val providers: List<OAuthProvider> by inject()
    /**
     * Cleared on every onLoginClicked and set only in registerToken once a non-null token arrives;
     * loginSuccess and registerSuccess dereference it with !!.
     */
    private var currentOAuthProvider: OAuthTypes? = null
    private var currentOAuthResult: RegisterProviderResult? = null
    /**
     * A lambda, so it is evaluated on each read: it gives the chosen provider's flow, or LOGIN
     * before any token has been registered.
     */
    override val flowName =
            { currentOAuthProvider?.flowName ?: AnalyticsController.FLOW.LOGIN }
    override var userFirstName: String? = null
    override var userLastName: String? = null

    override val telephoneError = SingleObserverConsumableLiveData<Unit>()

    /**
     * One shared instance, so the exact reference added in onLoginClicked is the one
     * registerResult can remove.
     */
    private var registerObserver = Observer<RegisterProviderResult> { response ->
        this@OAuthController.registerResult(response)
    }

    override val countryCodesReady = SingleObserverConsumableLiveData<Unit>()

    override val isDialingCode: Boolean
        get() = true

    override fun onTelephoneBackClicked() =
            presentationController.popBackStack()

    /**
     * Trims the input before validating it. A valid number is stored, then either a code is sent
     * and a resend timer started, or, with phone sign-in off, the number is confirmed straight
     * away without a code.
     */
    override fun onConfirmTelephoneClicked(telephone: String?) {
        val trimmedTelephone = telephone?.trim()
        if (!ValidationUtility.isTelephoneNumber(trimmedTelephone)) {
            error(R.string.error_mobile, R.string.error_check_and_try_again)
            telephoneError.post()
        } else {
            userPhoneNumberWithoutDialCode = trimmedTelephone
            if (settingsController.isPhoneSignInEnabled()) {
                // retry is false here, so a successful send also opens the validate-code screen.
                sendOTPCode(PresentationController.UseCase.OAuth, false)
                // Since System.currentTimeMillis is added, the disabled time is in milliseconds;
                // for example at 1,000,000 with 60,000 the timer ends at 1,060,000.
                phoneTimeoutTime =
                        System.currentTimeMillis() + settingsController.sendValidationCodeBtnDisabledTime
            } else canUsePhone()
        }
    }

    override fun onUseEmailClicked() {
    }

    override fun onForgotPasswordClicked() =
            presentationController.showValidateCode(PresentationController.UseCase.OAuthForgotPassword)

    override fun onNameConfirmed(firstName: String?, lastName: String?) {
        val noFirstName = firstName.isNullOrBlank()
        val noLastName = lastName.isNullOrBlank()

        if (noFirstName || noLastName) {
            error(R.string.error_no_name, R.string.error_check_and_try_again)
            // Only the missing fields get an empty string; for first "Ann" and last "  " the first
            // field receives null and the last receives "".
            setFirstNameErrorLiveData.post(if (noFirstName) "" else null)
            setLastNameErrorLiveData.post(if (noLastName) "" else null)
        } else {
            userFirstName = firstName
            userLastName = lastName
            loading(true)
            // oAuthToken!! needs registerToken to have stored a token. On success the returned
            // token replaces it before the telephone screen opens.
            networkCalls.add(
                    UpdateOAuthName.perform(
                            firstName!!,
                            lastName!!,
                            oAuthToken!!
                    ) {
                        loading(false)
                        if (it.tooManyAttempts) {
                            tooManyAttempts()
                        } else if (it.tokensInvalid) {
                            tokensInvalid()
                        } else if (it.isSuccess) {
                            oAuthToken = it.oAuthToken
                            presentationController.showTelephone(
                                    PresentationController.UseCase.OAuth
                            )
                        } else {
                            error(R.string.error_title, R.string.error_message)
                        }
                    }
            )
        }
    }

    override fun onPasswordLoginConfirmed(useCase: PresentationController.UseCase, password: String) {
        // If the password or token is empty, nothing happens and no error is shown.
        if (!password.isNullOrEmpty() && !oAuthToken.isNullOrEmpty()) {
            userPassword = password
            loading(true)
            networkCalls.add(
                    UpdateOAuth.perform(password, oAuthToken!!) {
                        if (it.tooManyAttempts) {
                            loading(false)
                            tooManyAttempts()
                        } else if (it.tokensInvalid) {
                            loading(false)
                            tokensInvalid()
                        } else if (it.isSuccess) {
                            // loading is not turned off here, because loginSuccess closes the
                            // login scopes.
                            loginSuccess(it)
                        } else {
                            loading(false)
                            error(R.string.error_title, R.string.error_email_password)
                        }
                    }
            )
        }
    }

    override fun onSetPasswordBackClicked(useCase: PresentationController.UseCase) = this.popToBase()

    override fun onValidationBackClicked(
            useCase: PresentationController.UseCase,
            timeoutTime: Long?
    ) {
        // The forgot-password use case keeps the email resend timer; every other use case keeps
        // the phone timer. getTimeout and usePasswordLogin follow the same split.
        if (useCase == PresentationController.UseCase.OAuthForgotPassword) {
            emailTimeoutTime = timeoutTime
        } else {
            phoneTimeoutTime = timeoutTime
        }
        presentationController.popBackStack()
    }

    /**
     * fmpToken comes from confirmEmailOTPCode, so this step only works after the email code was
     * confirmed. Any failure shows an error and returns to the base screen.
     */
    override fun onSetPasswordConfirmed(password: String, useCase: PresentationController.UseCase) {
        loading(true)
        networkCalls.add(
                UpdatePassword.perform(
                        password,
                        fmpToken!!
                ) {
                    if (it.isSuccess) {
                        loginSuccess(it)
                    } else {
                        loading(false)
                        error(R.string.error_title, R.string.error_message)
                        popToBase()
                    }
                }
        )
    }

    override fun onConfirmPasswordBackClicked() = popToBase()

    /**
     * The presentationController parameter shadows the field, so the back-stack pop acts on the
     * controller passed in.
     */
    override fun onCountryEntrySelected(
            countryId: String,
            presentationController: PresentationController
    ) {
        userCountryID = countryId
        presentationController.popBackStack()
    }

    /**
     * Empty codes are ignored. Branches run in order, so userExists is checked only when the call
     * did not succeed; any other failure posts validateCodeError for the code screen.
     */
    private fun confirmPhoneOTPCode(code: String) {
        if (!code.isNullOrEmpty()) {
            loading(true)
            networkCalls.add(ConfirmOTPCode.perform(
                    userPhoneNumber,
                    userCountryID!!,
                    code,
                    oAuthToken
            ) {
                loading(false)
                if (it.tooManyAttempts) {
                    tooManyAttempts()
                } else if (it.tokensInvalid) {
                    tokensInvalid()
                } else if (it.isSuccess) {
                    // Confirm OTP code and now register user
                    registerSuccess(it)
                } else if (it.userExists == true) {
                    error(
                            R.string.error_mobile_unique,
                            R.string.error_check_and_try_again
                    )
                } else {
                    validateCodeError.post()
                }
            })
        }
    }

    /**
     * The OAuth use case means a phone code; any other use case is treated as the forgot-password
     * email code.
     */
    override fun confirmOTPCode(code: String, useCase: PresentationController.UseCase) {
        if (useCase == PresentationController.UseCase.OAuth) {
            confirmPhoneOTPCode(code)
        } else {
            confirmEmailOTPCode(code)
        }
    }

    /**
     * Same split as confirmOTPCode: phone for OAuth, email otherwise. retry only matters on the
     * phone path.
     */
    override fun sendOTPCode(
            useCase: PresentationController.UseCase,
            retry: Boolean
    ) {
        if (useCase == PresentationController.UseCase.OAuth) {
            sendPhoneOTPCode(retry)
        } else {
            sendEmailOTPCode()
        }
    }

    override fun getTimeout(useCase: PresentationController.UseCase): Long? =
            if (useCase == PresentationController.UseCase.OAuthForgotPassword) emailTimeoutTime else phoneTimeoutTime

    override fun usePasswordLogin(
            useCase: PresentationController.UseCase,
            timeoutTime: Long?
    ) {
        if (useCase == PresentationController.UseCase.OAuthForgotPassword) {
            emailTimeoutTime = timeoutTime
        } else {
            phoneTimeoutTime = timeoutTime
        }
    }

    /**
     * Rebuilt on every call from the injected list; an unknown type maps to null.
     */
    private fun getOAuthProviders(): Map<OAuthTypes, OAuthProvider> =
            this.providers.associateBy { it.type }

    fun onLoginClicked(
            type: OAuthTypes,
            contextProvider: ContextProvider,
            resultLauncher: ActivityResultLauncher<Intent>?
    ) {
        // Reset so a new attempt cannot reuse the previous provider's type before its own token is
        // registered.
        currentOAuthProvider = null
        getOAuthProviders()[type]?.let {
            // The observer is added before onLogin starts the provider's flow, so the result the
            // provider posts has a listener. A type with no provider does nothing.
            it.result.observeForever(registerObserver, true)
            it.onLogin(contextProvider, resultLauncher)
        }
    }

    /**
     * Removing the observer first means each login attempt yields one callback. Cancel falls into
     * the empty else branch and leaves the screen as it is.
     */
    private fun registerResult(response: RegisterProviderResult) {
        getOAuthProviders()[response.type]?.let {
            it.result.removeObserver(registerObserver)
        }
        currentOAuthResult = response;
        when (response.response) {
            RegisterProviderResponse.Error -> error(
                    R.string.error_title,
                    R.string.cx_error_code_38_121_122_200_else
            )
            RegisterProviderResponse.Success -> registerToken(response.token, response.type)
            else -> { }
        }
    }

    private fun registerToken(token: String?, type: OAuthTypes) {
        // A null token returns silently, leaving currentOAuthProvider null and loading unchanged.
        if (token == null) {
            return;
        }
        currentOAuthProvider = type
        loading(true)
        val verify = isVerify()
        networkCalls.add(
                OAuthLogin.perform(
                        token,
                        type,
                        verify
                ) {
                    // Phone, country, email and token are copied before any branch, so the name,
                    // telephone and password screens can use them, even when they are null.
                    userPhoneNumberWithoutDialCode =
                            it.payload?.content?.phoneNumber
                    userCountryID = it.payload?.content?.countryID
                    userEmail = it.payload?.content?.userEmail
                    oAuthToken = it.oAuthToken

                    // Verify mode is checked first and never logs in: it needs modifyToken, and
                    // without it an error is shown. After that, the order is nameRequire,
                    // noAccount, verificationNeeded, then isSuccess.
                    if (verify) {
                        loading(false)
                        if (it.modifyToken != null)
                            verifySuccess(it.modifyToken!!)
                        else error(R.string.error_title, R.string.error_message)
                    } else if (it.nameRequire) {
                        loading(false)
                        presentationController.showName(
                                PresentationController.UseCase.OAuth,
                                true
                        )
                    } else if (it.noAccount) {
                        loading(false)
                        presentationController.showTelephone(
                                PresentationController.UseCase.OAuth
                        )
                    } else if (it.verificationNeeded) {
                        loading(false)
                        presentationController.showPasswordLogin(PresentationController.UseCase.OAuth)
                    } else if (it.isSuccess) {
                        // Done! Login them in!
                        loginSuccess(it)
                    } else {
                        loading(false)
                        error(R.string.error_title, R.string.error_message)
                    }
                }
        )
    }

    /**
     * Every provider receives the result and decides for itself whether it applies.
     */
    fun onActivityResult(activityResult: ActivityResult?) {
        this.providers.forEach { service ->
            service.onActivityResult(activityResult)
        }
    }

    /**
     * Needs userEmail and oAuthToken from registerToken. On success otpLength carries the code
     * length the server reports.
     */
    private fun sendEmailOTPCode() {
        loading(true)
        networkCalls.add(
                SendForgotPasswordCodeEmail.perform(
                        userEmail!!,
                        oAuthToken!!
                ) {
                    loading(false)
                    if (it.tooManyAttempts) {
                        tooManyAttempts()
                    } else if (it.tokensInvalid) {
                        tokensInvalid()
                    } else if (it.isSuccess) {
                        otpLength.post(it.codeLength)
                    } else {
                        error(
                                R.string.error_title,
                                R.string.error_message
                        )
                    }
                }
        )
    }

    /**
     * With retry true the code screen is assumed to be open already, so only otpLength is updated.
     */
    private fun sendPhoneOTPCode(retry: Boolean) {
        loading(true)
        networkCalls.add(
                SendOTPCode.perform(
                        userPhoneNumber,
                        userCountryID!!,
                        oAuthToken!!
                ) {
                    loading(false)
                    if (it.tooManyAttempts) {
                        tooManyAttempts()
                    } else if (it.tokensInvalid) {
                        tokensInvalid()
                    } else if (it.isSuccess) {
                        otpLength.post(it.codeLength)
                        if (!retry) {
                            presentationController.showValidateCode(PresentationController.UseCase.OAuth)
                        }
                    } else {
                        error(
                                R.string.error_title,
                                R.string.error_message
                        )
                    }
                }
        )
    }

    /**
     * Confirms the number with a null code, for when phone sign-in is off. Any failure other than
     * attempts or tokens is reported as the phone already being in use.
     */
    private fun canUsePhone() {
        loading(true)
        networkCalls.add(
                ConfirmTelephone.perform(
                        userPhoneNumber,
                        userCountryID!!,
                        null,
                        oAuthToken!!
                ) {
                    loading(false)
                    if (it.tooManyAttempts) {
                        tooManyAttempts()
                    } else if (it.tokensInvalid) {
                        tokensInvalid()
                    } else if (it.isSuccess) {
                        // Register them in
                        registerSuccess(it)
                    } else {
                        error(
                                R.string.error_title,
                                R.string.error_phone_in_use
                        )
                    }
                }
        )
    }

    /**
     * Needs currentOAuthProvider set by registerToken to build LoginDetails, then closes the login
     * scopes.
     */
    private fun loginSuccess(result: LoginCheck) {
        ProfileController.loginSuccess(result, LoginDetails(currentOAuthProvider!!.type))
        Bootstrap.close(*Bootstrap.LOGIN_SCOPES)
    }

    /**
     * Same precondition as loginSuccess, but records a new registration instead of a login.
     */
    private fun registerSuccess(result: LoginCheck) {
        ProfileController.registerSuccess(result, LoginDetails(currentOAuthProvider!!.type))
        Bootstrap.close(*Bootstrap.LOGIN_SCOPES)
    }

    private fun confirmEmailOTPCode(code: String) {
        if (code.isEmpty()) return
        loading(true)
        networkCalls.add(
                ConfirmForgotPasswordCodeEmail.perform(
                        userEmail!!,
                        code,
                        oAuthToken!!
                ) {
                    loading(false)
                    if (it.tooManyAttempts) {
                        tooManyAttempts()
                    } else if (it.tokensInvalid) {
                        tokensInvalid()
                    } else if (it.isSuccess) {
                        // The returned fmpToken is stored for onSetPasswordConfirmed, which opens
                        // next.
                        fmpToken = it.fmpToken
                        presentationController.showSetPassword(
                                PresentationController.UseCase.OAuthForgotPassword
                        )
                    } else {
                        validateCodeError.post()
                    }
                }
        )
    }

    /**
     * Hands modifyToken to its observers instead of logging in, then closes the login scopes.
     */
    private fun verifySuccess(token: String) {
        modifyToken.post(token)
        Bootstrap.close(*Bootstrap.LOGIN_SCOPES)
    }

    /**
     * Clearing oAuthToken means a new provider login is needed to get a fresh token before
     * token-based steps can run again.
     */
    private fun tooManyAttempts() {
        oAuthToken = null; error(R.string.error_title, R.string.too_many_attmepts); popToBase()
    }

    private fun tokensInvalid() {
        oAuthToken = null; error(R.string.tokens_invalid, R.string.error_message); popToBase()
    }
}
