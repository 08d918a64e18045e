/*
 * Drives the email branch of sign-in, registration and password reset: it checks what the user
 * types, calls the network endpoints and picks the next screen through presentationController from
 * each response. Registration runs email entry, captcha when no token is held, ConfirmEmail,
 * telephone check, name, set password, then Register. An address that cannot register goes to
 * password login instead. Password reset goes through the code screen, where
 * ConfirmForgotPasswordCodeEmail yields an fmpToken that UpdatePassword then uses. Each step
 * stores its input in fields that later steps read with `!!`, so the screens must be reached in
 * this order.
 */
package com.ralvirex.premiumapp3.services.registration

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feed.ConfirmEmail
import com.ralvirex.premiumapp3.feed.ConfirmForgotPasswordCodeEmail
import com.ralvirex.premiumapp3.feed.ConfirmTelephone
import com.ralvirex.premiumapp3.feed.Login
import com.ralvirex.premiumapp3.feed.Register
import com.ralvirex.premiumapp3.feed.SendForgotPasswordCodeEmail
import com.ralvirex.premiumapp3.feed.UpdatePassword
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.LoginDetails
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.services.registration.interfaces.ICaptchaActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.IEmailActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.IPhoneActionController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.ValidationUtility
import com.ralvirex.premiumapp3.utils.post

/**
 * One instance backs the email, telephone and captcha screens through the three action interfaces,
 * so every screen reads and writes the same fields.
 */
class EmailController(purpose: BaseAuthController.Purpose) : BaseAuthController(purpose), ICaptchaActionController,
    IEmailActionController, IPhoneActionController {
    override var userEmail: String? = null
        get() {
            return if (field.isNullOrEmpty()) {
                PreferencesController.previousLoginDetails?.let {
                    if (it.type == ProfileController.LoginType.Email) {
                        field = it.email
                    }
                }
                field
            } else {
                field
            }
        }

    override var userFirstName: String? = null
    override var userLastName: String? = null

    /**
     * Kept as a lambda, so the flow is read each time it is invoked.
     */
    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.EMAIL }
    override fun onUseEmailClicked() {
    }

    override val telephoneError = SingleObserverConsumableLiveData<Unit>()
    override val emailError = SingleObserverConsumableLiveData<Unit>()

    override fun onTelephoneBackClicked() {
        presentationController.popBackStack("EmailFragment")
    }

    override fun onConfirmTelephoneClicked(telephone: String?) {
        // Trimmed so spaces around the number do not fail validation.
        var userPhoneNumber = telephone?.trim()

        if (!ValidationUtility.isTelephoneNumber(userPhoneNumber)) {
            error(R.string.error_mobile, R.string.error_check_and_try_again)
            // The dialog explains the error, and telephoneError tells the telephone screen to mark
            // its field.
            post(telephoneError)
            return
        }

        // Stored in the inherited field that checkPhoneAvailable reads, not in the local variable
        // above, which shadows the inherited property.
        userPhoneNumberWithoutDialCode = userPhoneNumber

        checkPhoneAvailable()
    }

    override fun onNameConfirmed(firstName: String?, lastName: String?) {
        val noFirstNameEntered = firstName.isNullOrBlank()
        val noLastNameEntered = lastName.isNullOrBlank()

        // `or` evaluates both sides, so both missing names are flagged at once.
        if (noFirstNameEntered or noLastNameEntered) {
            error(R.string.error_no_name, R.string.error_check_and_try_again)
            // An empty string marks a field as in error and null clears it. For example, first
            // name "Ann" and last name "  " posts null to the first field and "" to the last.
            post(setFirstNameErrorLiveData, if (noFirstNameEntered) "" else null)
            post(setLastNameErrorLiveData, if (noLastNameEntered) "" else null)
            return
        }

        // Stored because Register reads these names after the set-password screen.
        userFirstName = firstName
        userLastName = lastName

        presentationController.showSetPassword(PresentationController.UseCase.Email)
    }

    override fun onSetPasswordConfirmed(password: String, useCase: PresentationController.UseCase) {
        if (useCase == PresentationController.UseCase.Email) {
            loading(true)
            // Every non-null assertion here depends on an earlier step: the names step, email
            // entry, country selection and captcha. The phone number is passed without an
            // assertion.
            networkCalls.add(
                Register.perform(
                    userFirstName!!,
                    userLastName!!,
                    userEmail!!,
                    userPhoneNumber,
                    userCountryID!!,
                    password,
                    captchaToken!!
                ) { response ->
                    loading(false)
                    // The attempt limit and the captcha state are checked before success, so
                    // either one wins over any other outcome.
                    if (response.tooManyAttempts) {
                        tooManyAttempts()
                    } else if (response.captchaInvalid) {
                        captchaInvalid()
                    } else if (response.isSuccess) {
                        registerSuccess(response)
                    } else {
                        AnalyticsController.logRegisterEvent(false, ProfileController.LoginType.Email)
                        // A detail message from the server is shown when present; otherwise the
                        // generic error text is used.
                        val errorMessage: String? = response.payload?.info?.details

                        if (errorMessage != null) {
                            error(
                                errorMessage,
                                ApplicationInstance.context.getString(R.string.error_check_and_try_again)
                            )
                        } else {
                            error(R.string.error_title, R.string.error_message)
                        }
                    }
                }
            )
        }

        // The reset branch needs the fmpToken set by confirmOTPCode. On success the response logs
        // the user straight in; on failure the flow returns to the base screen.
        if (useCase == PresentationController.UseCase.EmailForgotPassword) {
            loading(true)
            networkCalls.add(
                UpdatePassword.perform(
                    password,
                    fmpToken!!
                ) { response ->
                    loading(false)
                    if (response.isSuccess) {
                        loginSuccess(response)
                    } else {
                        error(R.string.error_title, R.string.error_message)
                        popToBase()
                    }
                }
            )
        }
    }

    override fun onSetPasswordBackClicked(useCase: PresentationController.UseCase) {
        // Backing out of a reset abandons the flow instead of returning to the code screen.
        if (useCase == PresentationController.UseCase.EmailForgotPassword) {
            popToBase()
            return
        }

        presentationController.popBackStack()
    }

    override fun onCountryEntrySelected(
        countryId: String, presentationController: PresentationController
    ) {
        // Registration and the phone check both read this country with `!!`, so it must be chosen
        // before either runs.
        this.userCountryID = countryId
        presentationController.popBackStack()
    }

    override fun onForgotPasswordClicked() {
        presentationController.showValidateCode(PresentationController.UseCase.EmailForgotPassword)
    }

    override fun onEmailBackClicked(useCase: PresentationController.UseCase) {
        popToBase()
    }

    /**
     * The useCase argument is not read; the email flow is always assumed.
     */
    override fun onEmailConfirmClicked(useCase: PresentationController.UseCase, email: String?) {
        if (!ValidationUtility.isValidEmail(email)) {
            error(R.string.error_email, R.string.error_email_message)
            post(emailError)
            return
        }

        // Trimmed only after validation passes, which is what makes the `!!` hold.
        userEmail = email!!.trim()

        // Verify mode goes straight to password login and skips both the captcha and ConfirmEmail.
        if (isVerify()) {
            presentationController.showPasswordLogin(PresentationController.UseCase.Email)
            return
        }

        // A token kept from an earlier pass is reused. Without one, the captcha screen runs first
        // and returns through captchaSuccess.
        if (captchaToken != null) {
            confirmEmail()
        } else {
            presentationController.showCaptcha(PresentationController.UseCase.Email)
        }
    }

    override val isDialingCode: Boolean
        get() = true

    override fun onCaptchaBackClicked() {
        presentationController.popBackStack()
    }

    override fun captchaSuccess(tokenResult: String) {
        // Every later network call reads this token, so it must be set before confirmEmail runs.
        this.captchaToken = tokenResult
        confirmEmail()
    }

    /**
     * The retry flag and useCase are ignored; every call sends the same request.
     */
    override fun sendOTPCode(useCase: PresentationController.UseCase, retry: Boolean) {
        loading(true)
        networkCalls.add(
            SendForgotPasswordCodeEmail.perform(
                userEmail!!,
                null,
                captchaToken!!
            ) { response ->
                loading(false)
                if (response.tooManyAttempts) {
                    tooManyAttempts()
                } else if (response.captchaInvalid) {
                    captchaInvalid()
                } else if (response.isSuccess()) {
                    // Falls back to a length of 64 when the server gives no code length.
                    otpLength.postValue(response.codeLength ?: 64)
                } else {
                    error(R.string.error_title, R.string.error_message)
                }
            }
        )
    }

    override fun getTimeout(useCase: PresentationController.UseCase): Long? {
        // Returns the timeout saved when the code screen was left, so that screen can resume its
        // countdown.
        return emailTimeoutTime
    }

    override fun onValidationBackClicked(
        useCase: PresentationController.UseCase,
        timeoutTime: Long?
    ) {
        emailTimeoutTime = timeoutTime
        presentationController.popBackStack()
    }

    override fun confirmOTPCode(code: String, useCase: PresentationController.UseCase) {
        loading(true)
        networkCalls.add(
            ConfirmForgotPasswordCodeEmail.perform(
                userEmail!!,
                code,
                null,
                captchaToken!!
            ) { response ->
                loading(false)
                if (response.tooManyAttempts) {
                    tooManyAttempts()
                } else if (response.captchaInvalid) {
                    captchaInvalid()
                } else if (response.isSuccess) {
                    // Saved for UpdatePassword in the reset branch of onSetPasswordConfirmed.
                    fmpToken = response.fmpToken
                    presentationController.showSetPassword(PresentationController.UseCase.EmailForgotPassword)
                } else {
                    // A wrong code only flags the code field; the captcha token is kept for
                    // another try.
                    post(validateCodeError)
                }
            }
        )
    }

    /**
     * Only records the timeout; this method does not navigate.
     */
    override fun usePasswordLogin(useCase: PresentationController.UseCase, timeoutTime: Long?) {
        emailTimeoutTime = timeoutTime
    }

    override fun onPasswordLoginConfirmed(
        useCase: PresentationController.UseCase, password: String
    ) {
        userPassword = password

        loading(true)
        // Read once before the request, so the callback follows the same mode even if the mode
        // changes while the call is in flight.
        val verify = isVerify()
        networkCalls.add(
            Login.perform(
                userEmail!!,
                null,
                null,
                userPassword!!,
                verify
            ) { response ->
                if (response.isSuccess) {
                    // A verify login yields a modify token instead of a session, and the user is
                    // not logged in.
                    if (verify) {
                        loading(false)
                        verifySuccess(response.modifyToken!!)
                    } else {
                        loginSuccess(response)
                    }
                } else {
                    loading(false)
                    AnalyticsController.logLoginEvent(false, ProfileController.LoginType.Email)
                    // Passes the incorrect-credentials flag, so the screen can tell a wrong
                    // password from other failures.
                    post(passwordError, response.incorrectCredentials)
                }
            }
        )
    }

    override fun onConfirmPasswordBackClicked() {
        // In verify mode the password screen was opened directly from email entry, so one step
        // back is enough; otherwise the stack unwinds to the email screen.
        if (isVerify()) {
            presentationController.popBackStack()
        } else {
            presentationController.popBackStack("EmailFragment")
        }
    }

    /**
     * Chooses the route from userCanRegister: null is treated as an error and resets the flow,
     * false means the address cannot register and goes to password login, and true continues to
     * the telephone step.
     */
    private fun confirmEmail() {
        loading(true)
        networkCalls.add(
            ConfirmEmail.perform(
                userEmail!!,
                captchaToken!!
            ) { response ->
                loading(false)
                if (response.tooManyAttempts) {
                    tooManyAttempts()
                } else if (response.captchaInvalid) {
                    captchaInvalid()
                } else if (response.userCanRegister == null) {
                    error(R.string.error_title, R.string.error_message)
                    popToBase()
                } else if (response.userCanRegister == false) {
                    presentationController.showPasswordLogin(PresentationController.UseCase.Email)
                } else {
                    presentationController.showTelephone(PresentationController.UseCase.Email)
                }
            }
        )
    }

    /**
     * This does not turn loading on but turns it off in the callback. A missing userExists gives a
     * generic error, true flags the number as taken, and false moves on to names.
     */
    private fun checkPhoneAvailable() {
        networkCalls.add(
            ConfirmTelephone.perform(
                userPhoneNumber,
                userCountryID!!,
                captchaToken!!
            ) { response ->
                loading(false)
                if (response.tooManyAttempts) {
                    tooManyAttempts()
                } else if (response.captchaInvalid) {
                    captchaInvalid()
                } else if (response.userExists == null) {
                    error(R.string.error_title, R.string.error_message)
                } else if (response.userExists!!) {
                    error(
                        R.string.error_mobile_unique, R.string.error_check_and_try_again
                    )
                    post(telephoneError)
                } else {
                    // The flag is the inverse of whether phone sign-in is enabled.
                    presentationController.showName(
                        PresentationController.UseCase.Email,
                        !settingsController.isPhoneSignInEnabled()
                    )
                }
            }
        )
    }

    /**
     * Entry point that opens email entry for this controller.
     */
    fun onContinueWithEmailClicked() {
        presentationController.showEmail(PresentationController.UseCase.Email)
    }

    private fun loginSuccess(response: LoginCheck) {
        // Records an email login with the current address before the login scopes close.
        ProfileController.loginSuccess(
            response, LoginDetails(ProfileController.LoginType.Email, userEmail)
        )
        Bootstrap.close(*Bootstrap.LOGIN_SCOPES)
    }

    private fun registerSuccess(response: LoginCheck) {
        ProfileController.registerSuccess(
            response, LoginDetails(ProfileController.LoginType.Email, userEmail)
        )
        Bootstrap.close(*Bootstrap.LOGIN_SCOPES)
    }

    private fun tooManyAttempts() {
        // Clearing the token makes the next email confirmation ask for a new captcha.
        captchaToken = null
        error(R.string.error_title, R.string.too_many_attmepts)
        popToBase()
    }

    private fun captchaInvalid() {
        captchaToken = null
        error(R.string.captcha_invalid, R.string.error_message)
        popToBase()
    }

    private fun verifySuccess(accessToken: String) {
        // The token goes to whatever observes modifyToken, and no login session is created.
        post(modifyToken, accessToken)
        Bootstrap.close(*Bootstrap.LOGIN_SCOPES)
    }
}
