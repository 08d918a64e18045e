package com.ralvirex.premiumapp3.services.registration

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feed.ConfirmEmail
import com.ralvirex.premiumapp3.feed.ConfirmForgotPasswordCodeEmail
import com.ralvirex.premiumapp3.feed.ConfirmOTPCode
import com.ralvirex.premiumapp3.feed.Login
import com.ralvirex.premiumapp3.feed.OTPRegister
import com.ralvirex.premiumapp3.feed.SendForgotPasswordCodeEmail
import com.ralvirex.premiumapp3.feed.SendOTPCode
import com.ralvirex.premiumapp3.feed.UpdatePassword
import com.ralvirex.premiumapp3.feed.VerifyPhone
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.AnalyticsController.FLOW
import com.ralvirex.premiumapp3.services.LoginDetails
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.PresentationController.UseCase
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.ProfileController.LoginType
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.services.registration.BaseAuthController.Purpose
import com.ralvirex.premiumapp3.services.registration.interfaces.ICaptchaActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.IEmailActionController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.ValidationUtility
import com.ralvirex.premiumapp3.utils.post
import com.ralvirex.premiumapp3.viewmodels.post

/**
 * Acts as the captcha and email action controller for the phone flow, so the shared auth screens
 * route their callbacks here.
 */
class PhoneController(purpose: Purpose) :
    BaseAuthController(purpose), ICaptchaActionController, IEmailActionController {
    /**
     * Posted only when onEmailConfirmClicked rejects the entered address, so the email screen can
     * react once to each failure.
     */
    override val emailError = SingleObserverConsumableLiveData<Unit>()

    /**
     * Returns FLOW.PHONE each time it is invoked.
     */
    override val flowName = { FLOW.PHONE }

    /**
     * Clears both tokens, so the next onContinueWithPhoneClicked finds captchaToken null and shows
     * the captcha again before returning to the base screen.
     */
    private fun captchaInvalid() {
        captchaToken = null
        otpToken = null
        error(R.string.captcha_invalid, R.string.error_message)
        popToBase()
    }

    /**
     * Does nothing without an otpToken; that token is only set by confirmOtpCodeResult when the
     * server reports no account or that verification is needed.
     */
    private fun checkEmailAvailable(email: String) {
        if (otpToken == null) {
            return
        }

        loading(true)
        // The reply goes to PhoneResponseHandler together with this controller and selector 0.
        networkCalls.add(ConfirmEmail.perform(email, otpToken = otpToken!!) { PhoneResponseHandler(this, 0).invoke(it) })
    }

    /**
     * An empty code is ignored; userEmail must already be set by onEmailConfirmClicked, or the !!
     * throws.
     */
    private fun confirmEmailOTPCode(code: String) {
        if (code.isEmpty()) {
            return
        }

        loading(true)

        networkCalls.add(
            ConfirmForgotPasswordCodeEmail.perform(
                userEmail!!, code, captchaToken = captchaToken, otpToken = otpToken
            ) { PhoneResponseHandler(this, 2).invoke(it) }
        )
    }

    /**
     * An empty code is ignored; userCountryID must have been set by onContinueWithPhoneClicked or
     * onCountryEntrySelected, or the !! throws.
     */
    private fun confirmPhoneOTPCode(code: String) {
        if (code.isEmpty()) {
            return
        }

        loading(true)
        // isVerify() is read once, so the request flag and the callback's branch agree even if the
        // mode changes while the call is in flight.
        val verify = isVerify()
        networkCalls.add(
            ConfirmOTPCode.perform(
                userPhoneNumber, userCountryID!!, code, captchaToken = captchaToken,
                updateExistingUser = verify
            ) { confirmOtpCodeResult(verify, this, it) }
        )
    }

    /**
     * The default details are built from the current phone fields when the call is made; the email
     * login path passes its own LoginDetails instead.
     */
    private fun loginSuccess(
        response: LoginCheck,
        loginDetails: LoginDetails = LoginDetails(
            LoginType.Phone,
            null,
            userCountryID,
            userPhoneNumber,
            userPhoneNumberWithoutDialCode
        )
    ) {
        ProfileController.loginSuccess(response, loginDetails)
        Bootstrap.close(*Bootstrap.LOGIN_SCOPES)
    }

    /**
     * Hands the new account to ProfileController with phone login details, then closes the login
     * scopes just as loginSuccess does.
     */
    private fun registerSuccess(response: LoginCheck) {
        ProfileController.registerSuccess(
            response,
            LoginDetails(
                LoginType.Phone,
                null,
                userCountryID,
                userPhoneNumber,
                userPhoneNumberWithoutDialCode
            )
        )
        Bootstrap.close(*Bootstrap.LOGIN_SCOPES)
    }

    /**
     * Sends both captchaToken and otpToken; the reply goes to PhoneResponseHandler with selector
     * 1.
     */
    private fun sendEmailOTPCode() {
        loading(true)

        networkCalls.add(
            SendForgotPasswordCodeEmail.perform(
                userEmail, captchaToken = captchaToken, otpToken = otpToken
            ) { PhoneResponseHandler(this, 1).invoke(it) }
        )
    }

    /**
     * Unlike the email variant this does not switch loading on; a missing country makes the !!
     * throw.
     */
    private fun sendPhoneOTPCode() {
        networkCalls.add(
            SendOTPCode.perform(
                userPhoneNumber, userCountryID!!, captchaToken = captchaToken
            ) { PhoneResponseHandler(this, 6).invoke(it) }
        )
    }

    /**
     * Keeps captchaToken and drops only otpToken, so a new attempt can skip the captcha but must
     * confirm a phone code again.
     */
    private fun tokensInvalid() {
        otpToken = null
        error(R.string.tokens_invalid, R.string.error_message)
        popToBase()
    }

    /**
     * Clears both tokens, so after too many attempts the user has to pass the captcha again.
     */
    private fun tooManyAttempts() {
        captchaToken = null
        otpToken = null
        error(R.string.error_title, R.string.too_many_attmepts)
        popToBase()
    }

    /**
     * Publishes the modify token from a successful verification to observers of modifyToken, then
     * closes the login scopes.
     */
    private fun verifySuccess(token: String) {
        modifyToken.post(token)
        Bootstrap.close(*Bootstrap.LOGIN_SCOPES)
    }

    /**
     * Verification by password is offered only in verify mode and only when the profile has a
     * password set.
     */
    override fun canVerifyWithPassword(): Boolean {
        return isVerify() && ProfileController.passwordEnabled
    }

    /**
     * Stores the captcha result so that the phone code requests carry it, then opens phone code
     * entry.
     */
    override fun captchaSuccess(tokenResult: String) {
        captchaToken = tokenResult
        presentationController.showValidateCode(UseCase.Phone)
    }

    /**
     * Any use case other than Phone is treated as confirming an email code.
     */
    override fun confirmOTPCode(code: String, useCase: UseCase) {
        if (useCase == UseCase.Phone) {
            confirmPhoneOTPCode(code)
            return
        }

        confirmEmailOTPCode(code)
    }

    /**
     * The forgot-password screen resumes the email countdown, and every other use case resumes the
     * phone countdown; both values are saved by onValidationBackClicked and usePasswordLogin.
     */
    override fun getTimeout(useCase: UseCase): Long? {
        return if (useCase == UseCase.PhoneForgotPassword) {
            emailTimeoutTime
        } else {
            phoneTimeoutTime
        }
    }

    override fun onCaptchaBackClicked() {
        popToBase()
    }

    override fun onConfirmPasswordBackClicked() {
        presentationController.popBackStack()
    }

    /**
     * The captcha is skipped when a token is already held from an earlier pass or when verifying
     * an existing user.
     */
    fun onContinueWithPhoneClicked(countryId: String, telephone: String) {
        userCountryID = countryId
        userPhoneNumberWithoutDialCode = telephone
        if (captchaToken == null && !isVerify()) {
            presentationController.showCaptcha(UseCase.Phone)
            return
        }
        presentationController.showValidateCode(UseCase.Phone)
    }

    /**
     * Always true, so country entries are presented with their dialing codes.
     */
    override val isDialingCode: Boolean get() {
        return true
    }

    /**
     * Uses the presentationController passed in, not this controller's own, to leave the country
     * list.
     */
    override fun onCountryEntrySelected(
        countryId: String,
        presentationController: PresentationController
    ) {
        userCountryID = countryId

        presentationController.popBackStack()
    }

    /**
     * Backing out of the Phone email step (reached after a no-account result) abandons the whole
     * flow; the other email steps go back one screen.
     */
    override fun onEmailBackClicked(useCase: UseCase) {
        if (useCase == UseCase.Phone) {
            popToBase()
            return
        }

        presentationController.popBackStack()
    }

    /**
     * An invalid address shows an error and posts emailError without changing userEmail.
     */
    override fun onEmailConfirmClicked(useCase: UseCase, email: String?) {
        if (!ValidationUtility.isValidEmail(email)) {
            error(R.string.error_email, R.string.error_email_message)
            emailError.post()
            return
        }

        userEmail = email!!.trim()
        when (useCase) {
            UseCase.PhoneForgotPassword -> {
                presentationController.showValidateCode(UseCase.PhoneForgotPassword)
            }
            UseCase.PhoneUseEmail -> {
                presentationController.showPasswordLogin(useCase)
            }
            else -> {
                checkEmailAvailable(userEmail!!)
            }
        }
    }

    override fun onForgotPasswordClicked() {
        // True when userEmail is null or empty, so the email is asked for first; otherwise code
        // entry opens directly with the known address.
        if (userEmail?.isEmpty() != false) {
            presentationController.showEmail(UseCase.PhoneForgotPassword)
            return
        }
        presentationController.showValidateCode(UseCase.PhoneForgotPassword)
    }

    /**
     * Both names must be non-blank; for example a first name of "  " sets nameError.
     */
    override fun onNameConfirmed(firstName: String?, lastName: String?) {
        val nameError = firstName.isNullOrBlank()
        val lastNameError = lastName.isNullOrBlank()
        if (!nameError && !lastNameError) {
            userFirstName = firstName
            userLastName = lastName
            presentationController.showSetPassword(UseCase.Phone)
            return
        }

        error(
            R.string.error_no_name,
            R.string.error_check_and_try_again
        )
        // Posts an empty string for each field that failed and null for a field that passed.
        setFirstNameErrorLiveData.post(if (nameError) "" else null)
        setLastNameErrorLiveData.post(if (lastNameError) "" else null)
    }

    override fun onPasswordLoginConfirmed(useCase: UseCase, password: String) {
        if (useCase == UseCase.VerifyPhone) {
            loading(true)

            // Depends on the otpToken stored by the verificationNeededWarning branch of
            // confirmOtpCodeResult.
            networkCalls.add(VerifyPhone.perform(password, otpToken!!) { PhoneResponseHandler(this, 3).invoke(it) })
            return
        }
        loading(true)
        // Phone sends phone and country and PhoneUseEmail sends only the email; any other use case
        // sends neither, with LoginType.Email.
        val phone = if (useCase == UseCase.Phone) userPhoneNumber else null
        val countryId = if (useCase == UseCase.Phone) userCountryID else null
        val email =
            if (useCase == UseCase.PhoneUseEmail) userEmail else null
        val loginType = if (useCase == UseCase.Phone) LoginType.Phone else LoginType.Email
        val isPhoneLogin = useCase == UseCase.Phone
        val verify = isVerify()
        networkCalls.add(
            Login.perform(email, phone, countryId, password, verify) {
                // In verify mode only modifyToken counts: if present the verification succeeds,
                // otherwise the password error is shown, and no analytics event is logged.
                if (verify) {
                    loading(false)
                    if (it.modifyToken != null) {
                        verifySuccess(it.modifyToken!!)
                        return@perform
                    }

                    passwordError.postValue(it.incorrectCredentials)
                    return@perform
                }

                if (!it.isSuccess) {
                    loading(false)
                    AnalyticsController.logLoginEvent(false, loginType)
                    passwordError.postValue(it.incorrectCredentials)
                    return@perform
                }

                // Phone logins use the default phone details; email logins record the email that
                // was sent.
                if (isPhoneLogin) {
                    loginSuccess(it)
                    return@perform
                }

                loginSuccess(it, LoginDetails(LoginType.Email, email))
            }
        )
    }

    override fun onSetPasswordBackClicked(useCase: UseCase) {
        if (useCase == UseCase.PhoneForgotPassword) {
            popToBase()
            return
        }

        presentationController.popBackStack()
    }

    /**
     * The two checks are independent; any other use case sends nothing.
     */
    override fun onSetPasswordConfirmed(password: String, useCase: UseCase) {
        if (useCase == UseCase.Phone) {
            loading(true)
            // Requires the names, email and otpToken gathered in earlier steps, or the !! calls
            // throw.
            networkCalls.add(
                OTPRegister.perform(
                    userFirstName!!,
                    userLastName!!,
                    userEmail!!,
                    password,
                    otpToken
                ) { PhoneResponseHandler(this, 4).invoke(it) }
            )
        }

        if (useCase == UseCase.PhoneForgotPassword) {
            loading(true)
            // fmpToken comes from a successful onConfirmForgotPasswordCodeEmailResult.
            networkCalls.add(
                UpdatePassword.perform(
                    password,
                    fmpToken!!
                ) { PhoneResponseHandler(this, 5).invoke(it) }
            )
        }
    }

    override fun onUseEmailClicked() {
        presentationController.showEmail(UseCase.PhoneUseEmail)
    }

    override fun onValidationBackClicked(
        useCase: UseCase,
        timeoutTime: Long?
    ) {
        // The remaining countdown is saved so that getTimeout can resume it when code entry
        // reopens.
        if (useCase == UseCase.PhoneForgotPassword) {
            emailTimeoutTime = timeoutTime
            presentationController.popBackStack()
            return
        }

        phoneTimeoutTime = timeoutTime
        // Verify mode goes back one screen; a new phone login returns to the base screen.
        if (isVerify()) {
            presentationController.popBackStack()
            return
        }

        popToBase()
    }

    /**
     * Every use case other than Phone sends an email code.
     */
    override fun sendOTPCode(useCase: UseCase, retry: Boolean) {
        if (useCase == UseCase.Phone) {
            sendPhoneOTPCode()
            return
        }

        sendEmailOTPCode()
    }

    /**
     * Whatever the use case, the password login opens under UseCase.Phone, after saving the
     * countdown for the matching channel.
     */
    override fun usePasswordLogin(useCase: UseCase, timeoutTime: Long?) {
        if (useCase == UseCase.PhoneForgotPassword) {
            emailTimeoutTime = timeoutTime
        } else {
            phoneTimeoutTime = timeoutTime
        }
        presentationController.showPasswordLogin(UseCase.Phone)
    }

    companion object {
        /**
         * Each function takes the controller explicitly and returns the value of its run block,
         * which callers can ignore.
         */
        @JvmStatic
        fun onOtpRegisterResult(controller: PhoneController, result: OTPRegister): Any = run {
            controller.loading(false)
            when {
                result.tooManyAttempts -> controller.tooManyAttempts()
                result.tokensInvalid -> controller.tokensInvalid()
                result.isSuccess -> controller.registerSuccess(result)
                else -> {
                    AnalyticsController.logRegisterEvent(false, LoginType.Phone)
                    // Shows the server's detail text when it is present, otherwise a generic
                    // error.
                    val details = result.payload?.info?.details
                    if (details != null) {
                        controller.error(
                            details,
                            ApplicationInstance.context.getString(R.string.error_check_and_try_again)
                        )
                    } else {
                        controller.error(R.string.error_title, R.string.error_message)
                    }
                }
            }
        }

        @JvmStatic
        fun onUpdatePasswordResult(
            controller: PhoneController,
            result: UpdatePassword
        ): Any = run {
            if (result.isSuccess) {
                controller.loginSuccess(result)
            } else {
                controller.loading(false)
                controller.error(R.string.error_title, R.string.error_message)
                controller.popToBase()
            }
        }

        @JvmStatic
        fun onVerifyPhoneResult(
            controller: PhoneController,
            result: VerifyPhone
        ): Any = run {
            when {
                result.tooManyAttempts -> {
                    controller.loading(false)
                    controller.tooManyAttempts()
                }
                result.tokensInvalid -> {
                    controller.loading(false)
                    controller.tokensInvalid()
                }
                result.isSuccess -> {
                    controller.loginSuccess(result)
                }
                else -> {
                    controller.loading(false)
                    AnalyticsController.logLoginEvent(false, LoginType.Phone)
                    controller.passwordError.postValue(result.incorrectCredentials)
                }
            }
        }

        @JvmStatic
        fun onSendOtpCodeResult(controller: PhoneController, result: SendOTPCode): Any = run {
            controller.loading(false)
            when {
                result.tooManyAttempts -> {
                    controller.tooManyAttempts()
                }
                result.captchaInvalid -> {
                    controller.captchaInvalid()
                }
                result.isSuccess -> {
                    controller.otpLength.post(result.codeLength)
                }
                else -> {
                    controller.error(R.string.error_title, R.string.error_message)
                }
            }
        }

        @JvmStatic
        fun onSendForgotPasswordCodeEmailResult(controller: PhoneController, result: SendForgotPasswordCodeEmail): Any = run {
            controller.loading(false)
            when {
                result.tooManyAttempts -> {
                    controller.tooManyAttempts()
                }
                result.captchaInvalid -> {
                    controller.captchaInvalid()
                }
                result.tokensInvalid -> {
                    controller.tokensInvalid()
                }
                result.isSuccess -> {
                    controller.otpLength.post(result.codeLength)
                }
                else -> {
                    controller.error(R.string.error_title, R.string.error_message)
                }
            }
        }

        @JvmStatic
        fun onConfirmEmailResult(controller: PhoneController, result: ConfirmEmail): Any = run {
            controller.loading(false)
            when {
                result.tooManyAttempts -> {
                    controller.tooManyAttempts()
                }
                result.tokensInvalid -> {
                    controller.tokensInvalid()
                }
                result.userCanRegister == false -> {
                    controller.error(R.string.error_email_unique, R.string.error_message)
                }
                result.isSuccess -> {
                    controller.presentationController.showName(UseCase.Phone, false)
                }
                else -> {
                    controller.error(R.string.error_title, R.string.error_message)
                }
            }
        }

        @JvmStatic
        fun onConfirmForgotPasswordCodeEmailResult(controller: PhoneController, result: ConfirmForgotPasswordCodeEmail): Any = run {
            controller.loading(false)
            when {
                result.tooManyAttempts -> {
                    controller.tooManyAttempts()
                }
                result.captchaInvalid -> {
                    controller.captchaInvalid()
                }
                result.tokensInvalid -> {
                    controller.tokensInvalid()
                }
                result.isSuccess -> {
                    controller.fmpToken = result.fmpToken
                    controller.presentationController.showSetPassword(UseCase.PhoneForgotPassword)
                }
                else -> {
                    controller.validateCodeError.post()
                }
            }
        }

        /**
         * In verify mode the warning flags are ignored: a modify token means success, and anything
         * else marks the code as wrong.
         */
        private fun confirmOtpCodeResult(
            verify: Boolean,
            controller: PhoneController,
            result: ConfirmOTPCode
        ) {
            if (verify) {
                controller.loading(false)
                if (result.modifyToken != null) {
                    controller.verifySuccess(result.modifyToken!!)
                } else {
                    controller.validateCodeError.post()
                }
                return
            }

            when {
                result.tooManyAttempts -> {
                    controller.loading(false)
                    controller.tooManyAttempts()
                }
                result.captchaInvalid -> {
                    controller.loading(false)
                    controller.captchaInvalid()
                }
                // No account yet: the otpToken is kept so the email check and registration can use
                // it, and the email screen opens.
                result.noAccountWarning -> {
                    controller.loading(false)
                    controller.otpToken = result.otpToken
                    controller.presentationController.showEmail(UseCase.Phone)
                }
                // The number needs verification against the returned email: both are stored and a
                // password login opens for VerifyPhone.
                result.verificationNeededWarning -> {
                    controller.loading(false)
                    controller.otpToken = result.otpToken
                    controller.userEmail = result.email
                    controller.presentationController.showPasswordLogin(UseCase.VerifyPhone)
                }
                // On success loading stays on while login completes with the default phone
                // details.
                result.isSuccess -> {
                    controller.loginSuccess(result)
                }
                else -> {
                    controller.loading(false)
                    controller.validateCodeError.post()
                }
            }
        }
    }
}
