/*
 * Drives the profile-editing screens for changing name, email, phone or password and for deleting
 * the account, all sharing this one controller. Each edit checks its input, records the pending
 * values and a changeType, then calls verifyUser to re-authenticate. Re-authentication goes
 * through one of three child controllers: OAuth, phone or email/password. A child posts a token on
 * modifyToken, which reaches onTokenReceived; that sends the SaveProfile, ChangePassword or
 * DeleteProfile request matching changeType. A child's popToBase reaches popToChange, which
 * reopens the edit screen. Result handlers in the companion update ProfileController and
 * PreferencesController, then close the scopes and pop back to the profile screen. changeType must
 * be set before either observer fires.
 */
package com.ralvirex.premiumapp3.services.userprofile

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Observer
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feed.ChangePassword
import com.ralvirex.premiumapp3.feed.ConfirmForgotPasswordCodeEmail
import com.ralvirex.premiumapp3.feed.ConfirmOTPCode
import com.ralvirex.premiumapp3.feed.DeleteProfile
import com.ralvirex.premiumapp3.feed.SaveProfile
import com.ralvirex.premiumapp3.feed.SendForgotPasswordCodeEmail
import com.ralvirex.premiumapp3.feed.SendOTPCode
import com.ralvirex.premiumapp3.feed.UpdatePassword
import com.ralvirex.premiumapp3.services.AnalyticsController.FLOW
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController.UseCase
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.registration.BaseAuthController
import com.ralvirex.premiumapp3.services.registration.EmailController
import com.ralvirex.premiumapp3.services.registration.OAuthController
import com.ralvirex.premiumapp3.services.registration.PhoneController
import com.ralvirex.premiumapp3.services.registration.interfaces.IEmailActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.IPhoneActionController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IAreYouSureActionController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IDeleteAccountActionController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IReasonActionController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IVerifyActionController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.FormatUtility
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.ValidationUtility
import com.ralvirex.premiumapp3.utils.post
import com.ralvirex.premiumapp3.viewmodels.post
import org.koin.core.component.inject
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * One instance implements every screen's action interface, so the name, email, phone, password,
 * reason, are-you-sure and verify screens all call into the same object. Pending values set on one
 * screen are therefore still present when the token arrives from another. The base class is built
 * with Purpose.Verify, the same purpose passed to all three child controllers.
 */
class UpdateProfileController:
    BaseAuthController(BaseAuthController.Purpose.Verify),
    IReasonActionController,
    IAreYouSureActionController,
    IEmailActionController,
    IPhoneActionController,
    IDeleteAccountActionController,
    IVerifyActionController {

        /**
         * The edit waiting for re-authentication. Entry points set it just before verifyUser, and
         * both onTokenReceived and popToChange branch on it to pick the request or the screen to
         * reopen.
         */
        enum class ChangeType {
            Name,
            Email,
            Password,
            Phone,
            Delete
        }

        /**
         * Child controllers are resolved lazily from their Koin scopes, each with Purpose.Verify
         * as parameter, so a scope is touched only when that login path is first used.
         */
        private val emailController: EmailController by inject(Bootstrap.EMAIL_SCOPE) { createEmailParameters() }
        /**
         * lateinit, so if a token or popToBase arrives before any entry point has set it, reading
         * it throws UninitializedPropertyAccessException.
         */
        private lateinit var changeType: ChangeType
        private val phoneController: PhoneController by inject(Bootstrap.PHONE_SCOPE) { createPhoneParameters() }
        private val oAuthController:OAuthController by inject(Bootstrap.OAUTH_SCOPE) { createOAuthParameters() }
        /**
         * Set to true here.
         */
        override val isDialingCode: Boolean = true
        override val flowName: () -> FLOW = { createUpdateProfileFlowName() }
        /**
         * Filled by onReasonClicked and sent with the delete request; if it is still null there,
         * an empty string is sent instead.
         */
        private var userReasonForLeaving: String? = null
        /**
         * Posted after the phone number fails validation or matches the current one, alongside the
         * error dialog, so the telephone screen can react.
         */
        override val telephoneError = SingleObserverConsumableLiveData<Unit>()
        override val emailError = SingleObserverConsumableLiveData<Unit>()

        /**
         * Seeded from ProfileController in init, then overwritten by the entry points with the
         * values to save. onTokenReceived and the save handlers read the overwritten values.
         */
        override var userFirstName: String?
        override var userLastName: String?
        override var userEmail: String?
        override var userPhoneNumberWithoutDialCode: String?

        init {
            userFirstName = ProfileController.firstName
            userLastName  = ProfileController.lastName
            userEmail     = ProfileController.userName
            userPhoneNumberWithoutDialCode = ProfileController.telephoneWithoutDialCode
        }

        /**
         * Confirms an emailed forgot-password code for userEmail and hands the result to
         * onConfirmEmailOtpResult. userEmail!! throws if the profile had no user name and none was
         * entered. The request is added to the base class's networkCalls.
         */
        private fun confirmEmailOTP(code: String) {
            loading(true)

            this.networkCalls += ConfirmForgotPasswordCodeEmail.perform(
                this.userEmail!!,
                code,
                null,
                null,
                null,
                { onConfirmEmailOtpResult(this, it) }
            )
        }

        override fun usePasswordLogin(useCase: UseCase, timeoutTime: Long?) {
            // not required in this context
        }

        /**
         * Only UserForgotPassword takes the email path; every other use case, for example
         * ChangePhone, confirms by phone.
         */
        override fun confirmOTPCode(code: String, useCase: UseCase) {
            if (useCase == UseCase.UserForgotPassword) {
                confirmEmailOTP(code)
                return
            }

            confirmPhoneOTP(code)
        }

        /**
         * An empty code returns without showing loading or an error.
         */
        private fun confirmPhoneOTP(code: String) {
            if(code.isEmpty()) {
                return
            }

            loading(true)

            // userCountryID!! throws when no country is set. The outcome goes to
            // onConfirmPhoneOtpResult.
            this.networkCalls += ConfirmOTPCode.perform(
                this.userPhoneNumber,
                this.userCountryID!!,
                code,
                null,
                null,
                false,
                { onConfirmPhoneOtpResult(this, it) }
            )
        }

        /**
         * Email and phone keep separate timeouts, so reopening the code screen resumes the right
         * one. onValidationBackClicked stores the value when the user leaves that screen.
         */
        override fun getTimeout(useCase: UseCase): Long? {
            return if (useCase == UseCase.UserForgotPassword) {
                this.emailTimeoutTime
            } else {
                this.phoneTimeoutTime
            }
        }

        /**
         * Social sign-in returns through an activity result, which the OAuth controller handles.
         */
        override fun onActivityResult(activityResult: ActivityResult?) {
            oAuthController.onActivityResult(activityResult)
        }

        override fun onAreYouSureBackClicked() {
            presentationController.popBackStack()
        }

        /**
         * Last step of the delete flow, after the delete-account, reason and are-you-sure screens;
         * deletion runs only after re-authentication yields a token.
         */
        override fun onAreYouSureClicked() {
            this.changeType = ChangeType.Delete
            verifyUser()
        }

        override fun onConfirmPasswordBackClicked() {
            // not used in this context
        }

        /**
         * The number is trimmed, must pass isTelephoneNumber, and must differ from the stored
         * number once both are in international form. Example: re-entering the current number with
         * surrounding spaces trims to the same digits; createInternationalPhoneNumber then equals
         * ProfileController.telephone and the error is shown. When phone sign-in is enabled, the
         * new number is first proved by a code on the ChangePhone screen; otherwise verification
         * starts at once.
         */
        override fun onConfirmTelephoneClicked(telephone: String?) {
            val telephoneWithoutPrefix: String?

            if (telephone != null) {
                telephoneWithoutPrefix = telephone.trim()
            } else {
                telephoneWithoutPrefix = null
            }

            val number: String?                     = telephoneWithoutPrefix

            if (!ValidationUtility.isTelephoneNumber(number)) {
                error(R.string.error_mobile, R.string.error_check_and_try_again)
                telephoneError.post()
                return
            }

            // The comparison uses userCountryID, the country currently held by the controller, to
            // build the international form.
            if (FormatUtility.createInternationalPhoneNumber(userCountryID, number) == ProfileController.telephone) {
                error(R.string.error_mobile_current, R.string.error_check_and_try_again)
                telephoneError.post()
                return
            }

            this.changeType = ChangeType.Phone
            // Stored before verification because the phone SaveProfile and onPhoneSaveResult read
            // it later.
            this.userPhoneNumberWithoutDialCode = number

            if (this.settingsController.isPhoneSignInEnabled()) {
                // The code screen drives sendOTPCode and confirmOTPCode with ChangePhone, which go
                // to the phone path and end in onConfirmPhoneOtpResult.
                presentationController.showValidateCode(UseCase.ChangePhone)
                return
            }

            verifyUser()
        }

        override fun onDeleteAccountBackClicked() {
            popToUserProfile()
        }

        override fun onDeleteAccountClicked() {
            presentationController.showReasonForLeaving()
        }

        override fun onDeleteCancelClicked() {
            this.popToUserProfile()
        }

        /**
         * useCase is ignored; back always leaves the whole update flow.
         */
        override fun onEmailBackClicked(useCase: UseCase) {
            this.popToUserProfile()
        }

        override fun onEmailConfirmClicked(useCase: UseCase, email: String?) {
            if (!ValidationUtility.isValidEmail(email)) {
                error(R.string.error_email, R.string.error_email_message)
                emailError.post()
                return
            }

            if (email?.trim() == ProfileController.userName) {
                error(R.string.error_email_current, R.string.error_check_and_try_again)
                emailError.post()
                return
            }

            this.changeType = ChangeType.Email
            // The same-as-current check and the change both take the trimmed email.
            this.userEmail = email!!.trim()

            verifyUser()
        }

        /**
         * Forgot password skips verifyUser and goes straight to code validation. The email OTP
         * then leads to onSetPasswordConfirmed with UserForgotPassword.
         */
        override fun onForgotPasswordClicked() {
            presentationController.showValidateCode(UseCase.UserForgotPassword)
        }

        /**
         * Reached from the verify screen that verifyUser shows when a social login is enabled.
         */
        override fun onLoginClicked(
            type: OAuthController.OAuthTypes,
            contextProvider: ContextProvider,
            resultLauncher: ActivityResultLauncher<Intent>?
        ) {
            // Subscribing before the login starts ensures the token or back signal reaches this
            // controller. onScopeClose removes these observers again.
            oAuthController.modifyToken.observeForever(modifyTokenObserver, true)
            oAuthController.popToBase.observeForever(popToBaseObserver, true)
            oAuthController.onLoginClicked(type, contextProvider, resultLauncher)
        }

        override fun onNameBackClicked() {
            this.popToUserProfile()
        }

        /**
         * The unchanged check compares the raw strings before the blank checks. So "Ann" against a
         * stored "Ann" is rejected as current, while " Ann" is treated as a change.
         */
        override fun onNameConfirmed(firstName: String?, lastName: String?) {

            if ((ProfileController.firstName == firstName) && (ProfileController.lastName == lastName)) {
                error(R.string.error_name_current, R.string.error_check_and_try_again)
                setFirstNameErrorLiveData.post("")
                setLastNameErrorLiveData.post("")
                return
            }

            var firstNameMissing = firstName == null || firstName.isBlank()
            var lastNameMissing = lastName == null || lastName.isBlank()

            if (!(firstNameMissing || lastNameMissing)) {
                this.changeType = ChangeType.Name
                this.userFirstName = firstName
                this.userLastName = lastName

                verifyUser()
                return
            }

            // Example: first "Ann", last "  " gives lastNameMissing true. An empty string is
            // posted to the last-name error and null to the first-name error.
            error(R.string.error_no_name, R.string.error_check_and_try_again)
            setFirstNameErrorLiveData.post(if (firstNameMissing) "" else null)
            setLastNameErrorLiveData.post(if (lastNameMissing) "" else null)
        }

        /**
         * Password re-authentication runs the email controller with the account's current user
         * name, not any new email being entered; userName!! throws if it is null.
         */
        override fun onPasswordLoginClicked() {
            emailController.modifyToken.observeForever(modifyTokenObserver, true)
            emailController.popToBase.observeForever(popToBaseObserver, true)
            emailController.onEmailConfirmClicked(UseCase.Email, ProfileController.userName!!)
        }

        override fun onPasswordLoginConfirmed(useCase: UseCase, password: String) {
            // not used in this context
        }

        /**
         * Phone re-authentication uses the stored country and number, not a pending new number;
         * either !! throws if the profile lacks it.
         */
        override fun onPhoneLoginClicked() {
            phoneController.modifyToken.observeForever(modifyTokenObserver, true)
            phoneController.popToBase.observeForever(popToBaseObserver, true)
            phoneController.onContinueWithPhoneClicked(ProfileController.countryId!!, ProfileController.telephoneWithoutDialCode!!)
        }

        override fun onReasonBackClicked() {
            presentationController.popBackStack()
        }

        /**
         * The reasons string is kept as given, then the confirmation screen opens.
         */
        override fun onReasonClicked(reasons: String) {
            this.userReasonForLeaving = reasons
            presentationController.showAreYouSure()
        }

        /**
         * Removes both observers from all three children, matching every observeForever call in
         * this class, so none keeps this controller reachable after the scope closes.
         */
        override fun onScopeClose(scope: Scope) {
            super.onScopeClose(scope)
            phoneController.modifyToken.removeObserver(modifyTokenObserver)
            emailController.modifyToken.removeObserver(modifyTokenObserver)
            oAuthController.modifyToken.removeObserver(modifyTokenObserver)
            phoneController.popToBase.removeObserver(popToBaseObserver)
            emailController.popToBase.removeObserver(popToBaseObserver)
            oAuthController.popToBase.removeObserver(popToBaseObserver)
        }

        override fun onSetPasswordBackClicked(useCase: UseCase) {
            this.popToUserProfile()
        }

        /**
         * In the forgot-password case, fmpToken comes from onConfirmEmailOtpResult, and the new
         * password is sent directly without verifyUser; !! throws if no code was confirmed. Any
         * other use case becomes a verified password change.
         */
        override fun onSetPasswordConfirmed(password: String, useCase: UseCase) {
            if (useCase == UseCase.UserForgotPassword) {
                loading(true)
                this.networkCalls += UpdatePassword.perform(password, this.fmpToken!!, { onUpdatePasswordResult(this, it) })
                return
            }

            this.changeType     = ChangeType.Password
            this.userPassword   = password

            verifyUser()
        }

        override fun onTelephoneBackClicked() {
            this.popToUserProfile()
        }

        override fun onUseEmailClicked() {
            // not used in this context
        }

        /**
         * Leaving the email code screen exits the update flow, while leaving the phone code screen
         * only pops that screen. Each path stores its own remaining timeout for getTimeout.
         */
        override fun onValidationBackClicked(useCase: UseCase, timeoutTime: Long?) {
            if (useCase == UseCase.UserForgotPassword) {
                emailTimeoutTime = timeoutTime
                this.popToUserProfile()
                return
            }

            phoneTimeoutTime = timeoutTime
            presentationController.popBackStack()
        }

        /**
         * The retry flag is not used; the routing matches confirmOTPCode.
         */
        override fun sendOTPCode(useCase: UseCase, retry: Boolean) {
            if (useCase == UseCase.UserForgotPassword) {
                sendEmailOTP()
                return
            }

            sendPhoneOTP()
        }

        /**
         * Clears otpToken so a later phone save does not send a token from the failed attempt,
         * then shows the error and exits the flow.
         */
        private fun tooManyAttempts() {
            otpToken = null
            error(R.string.error_title, R.string.too_many_attmepts)
            popToUserProfile()
        }

        private fun sendEmailOTP() {
            this.loading(true)
            this.networkCalls += SendForgotPasswordCodeEmail.perform(userEmail!!, null, null, null, { onSendEmailOtpResult(this, it) })
        }

        private fun sendPhoneOTP() {
            this.loading(true)
            this.networkCalls += SendOTPCode.perform(
                this.userPhoneNumber,
                this.userCountryID!!,
                null,
                null,
                { onSendPhoneOtpResult(this, it) }
            )
        }

        /**
         * Order of preference: any social provider opens the verify screen, where the user picks a
         * method; otherwise phone; otherwise email and password. Example: Google and phone both
         * enabled gives the verify screen.
         */
        private fun verifyUser() {
            if (ProfileController.appleEnabled || ProfileController.facebookEnabled || ProfileController.googleEnabled) {
                presentationController.showVerify()
                return
            } else if (ProfileController.phoneEnabled) {
                onPhoneLoginClicked()
                return;
            }

            onPasswordLoginClicked()
        }

        /**
         * token is the re-authentication result posted by a child controller on modifyToken. The
         * branch taken depends only on changeType, so the pending values must match it.
         */
        private fun onTokenReceived(token: String) {
            when(this.changeType) {
                ChangeType.Email -> {
                    this.loading(true)

                    // Only the email slot is filled, with the trimmed address stored by
                    // onEmailConfirmClicked.
                    SaveProfile.perform(
                        this.userEmail,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        token,
                        false,
                        0,
                        { onEmailSaveResult(this, it) }
                    )
                }
                ChangeType.Password -> {
                    this.loading(true)

                    // Both the value from FormatUtility.getMD5String and the plain password are
                    // sent. Either !! throws if userPassword was never set.
                    val password: String? = userPassword
                    val passwordMD5 = FormatUtility.getMD5String(password)

                    ChangePassword.perform(
                        passwordMD5!!,
                        password!!,
                        token,
                        { onChangePasswordResult(this, it) }
                    )
                }
                ChangeType.Phone -> {
                    this.loading(true)

                    // otpToken is set in this controller only by onConfirmPhoneOtpResult, so it is
                    // null when phone sign-in was disabled and no code step ran.
                    SaveProfile.perform(
                        null,
                        null,
                        null,
                        this.userPhoneNumber,
                        this.userCountryID,
                        null,
                        otpToken,
                        token,
                        false,
                        0,
                        { onPhoneSaveResult(this, it) }
                    )
                }
                ChangeType.Name -> {
                    this.loading(true)

                    SaveProfile.perform(
                        null,
                        this.userFirstName,
                        this.userLastName,
                        null,
                        null,
                        null,
                        null,
                        token,
                        false,
                        0,
                        { onNameSaveResult(this, it) }
                    )
                }
                ChangeType.Delete -> {
                    this.loading(true)

                    DeleteProfile.perform(
                        token,
                        this.userReasonForLeaving ?: "",
                        { onDeleteProfileResult(this, it) }
                    )
                }
            }
        }

        /**
         * Used after a failed save or when a child signals popToBase. It unwinds to the profile,
         * then reopens the screen for the pending change so the user can retry; for Delete that is
         * the are-you-sure screen.
         */
        private fun popToChange() {
            this.popToUserProfile()

            when (this.changeType) {
                ChangeType.Email -> presentationController.showEmail(UseCase.ChangeEmail)
                ChangeType.Password -> presentationController.showSetPassword(UseCase.ChangePassword)
                ChangeType.Phone -> presentationController.showTelephone(UseCase.ChangePhone)
                ChangeType.Name -> presentationController.showName(UseCase.ChangeName, true)
                ChangeType.Delete -> presentationController.showAreYouSure()
            }
        }

        /**
         * Closes the update-profile scope together with every login scope, then pops back to the
         * entry tagged UserProfileFragment.
         */
        private fun popToUserProfile() {
            Bootstrap.close(Bootstrap.UPDATE_PROFILE_SCOPE, *Bootstrap.LOGIN_SCOPES)
            presentationController.popBackStack("UserProfileFragment")
        }

        companion object {
            /**
             * The companion functions take the controller explicitly; the observers and request
             * callbacks pass this.
             */
            private fun forwardModifyToken(controller: UpdateProfileController, token: String) {
                controller.onTokenReceived(token)
            }

            private fun forwardPopToBase(controller: UpdateProfileController, unit: Unit) {
                controller.popToChange()
            }
            /**
             * tooManyAttempts is checked first, so it takes priority over isSuccess.
             */
            private fun onConfirmEmailOtpResult(controller: UpdateProfileController, result: ConfirmForgotPasswordCodeEmail) {
                controller.loading(false)

                if (result.tooManyAttempts) {
                    controller.tooManyAttempts()
                }
                else if (result.isSuccess) {
                    // Kept for onSetPasswordConfirmed, which needs it for UpdatePassword after the
                    // set-password screen.
                    controller.fmpToken = result.fmpToken
                    controller.presentationController.showSetPassword(UseCase.UserForgotPassword)
                } else {
                    controller.validateCodeError.post()
                }
            }

            private fun onChangePasswordResult(controller: UpdateProfileController, result: ChangePassword) {
                controller.loading(false)

                // On failure, the set-password screen reopens via popToChange for
                // ChangeType.Password.
                if (!result.isSuccess) {
                    controller.error(R.string.error_title, R.string.error_message)
                    controller.popToChange()
                } else {
                    // ProfileController is told that a password now exists before the flow closes.
                    ProfileController.passwordAdded()
                    controller.popToUserProfile()
                }
            }

            private fun createUpdateProfileFlowName(): FLOW {
                return FLOW.UPDATE_PROFILE
            }

            private fun createOAuthParameters(): ParametersHolder {
                return parametersOf(BaseAuthController.Purpose.Verify)
            }

            /**
             * On success, the code length from the response is posted to otpLength.
             */
            private fun onSendPhoneOtpResult(controller: UpdateProfileController, result: SendOTPCode) {
                controller.loading(false)

                if (result.tooManyAttempts) {
                    controller.tooManyAttempts()
                }
                else if (result.isSuccess) {
                    controller.otpLength.post(result.codeLength)
                }
                else{
                    controller.error(R.string.error_title, R.string.error_message)
                }
            }

            private fun createPhoneParameters(): ParametersHolder {
                return parametersOf(BaseAuthController.Purpose.Verify)
            }

            /**
             * A failure shows the error but stays on the set-password screen.
             */
            private fun onUpdatePasswordResult(controller: UpdateProfileController, result: UpdatePassword) {
                controller.loading(false)

                if (result.isSuccess) {
                    controller.popToUserProfile()
                } else {
                    controller.error(R.string.error_title, R.string.error_message)
                }
            }

            /**
             * Checks run in order, and only the noAccountWarning branch moves on. It keeps the
             * returned otpToken for the phone SaveProfile and starts verifyUser, which leads to
             * onTokenReceived with ChangeType.Phone.
             */
            private fun onConfirmPhoneOtpResult(controller: UpdateProfileController, result: ConfirmOTPCode) {
                controller.loading(false)

                if (result.tooManyAttempts) {
                    controller.tooManyAttempts()
                }
                else if (result.isSuccess) {
                    controller.error(R.string.error_title, R.string.error_message)
                }
                else if(result.verificationNeededWarning) {
                    controller.error(R.string.error_title, R.string.error_message)
                }
                else if(result.noAccountWarning) {
                    controller.otpToken = result.otpToken
                    controller.verifyUser()
                }
                else{
                    controller.validateCodeError.post()
                }
            }

            /**
             * An email already in use gets its own message; any failure reopens the email screen.
             * On success, the saved previous-login details take the new address, but only when
             * they record an email login.
             */
            private fun onEmailSaveResult(controller: UpdateProfileController, result: SaveProfile) {
                controller.loading(false)

                if (!result.isSuccess){
                    if(result.isEmailInUse) {
                        controller.error(R.string.error_email_unique, R.string.error_check_and_try_again)
                    }
                    else {
                        controller.error(R.string.error_title, R.string.error_message)
                    }
                    controller.popToChange()
                } else{
                    val previousLoginDetails = PreferencesController.previousLoginDetails

                    if (previousLoginDetails != null) {
                        if (previousLoginDetails.getType() == ProfileController.LoginType.Email ) {
                            previousLoginDetails.setEmail(controller.userEmail)
                            PreferencesController.setPreviousLoginDetails(previousLoginDetails)
                        }
                    }

                    // ProfileController is refreshed from the save response before returning to
                    // the profile.
                    ProfileController.updateProfile(result)
                    controller.popToUserProfile()
                }
            }

            private fun createEmailParameters(): ParametersHolder {
                return parametersOf(BaseAuthController.Purpose.Verify)
            }

            /**
             * Mirrors onSendPhoneOtpResult. When the response has no codeLength, the fallback
             * value is posted instead.
             */
            private fun onSendEmailOtpResult(controller: UpdateProfileController, result: SendForgotPasswordCodeEmail) {
                controller.loading(false)

                if (result.tooManyAttempts) {
                    controller.tooManyAttempts()
                } else if (result.isSuccess) {
                    val codeLength = (result.codeLength ?: 64)
                    controller.otpLength.postValue(codeLength)
                } else {
                    controller.error(R.string.error_title, R.string.error_message)
                }
            }

            /**
             * On failure, the name screen reopens with the entered values gone from the saved
             * profile; on success, ProfileController takes the response.
             */
            private fun onNameSaveResult(controller: UpdateProfileController, result: SaveProfile) {
                controller.loading(false)

                if (!result.isSuccess) {
                    controller.error(R.string.error_title, R.string.error_message)
                    controller.popToChange()
                } else {
                    ProfileController.updateProfile(result)
                    controller.popToUserProfile()
                }
            }

            /**
             * Success clears the saved login details, the auto-login token and the legacy
             * credentials, then shows the deleted dialog and closes the scopes. Unlike
             * popToUserProfile, it does not pop the back stack.
             */
            private fun onDeleteProfileResult(controller: UpdateProfileController, deleteProfile: DeleteProfile) {
                controller.loading(false)

                if (deleteProfile.isSuccess) {
                    PreferencesController.setPreviousLoginDetails(null)
                    PreferencesController.setAutoLoginToken("")
                    PreferencesController.setLegacyLoginUserName("")
                    PreferencesController.setLegacyLoginPassword("")
                    controller.presentationController.showAccountDeletedDialog()
                    Bootstrap.close(Bootstrap.UPDATE_PROFILE_SCOPE, *Bootstrap.LOGIN_SCOPES)
                } else {
                    // Message priority: an active booking first, then the server's detail when the
                    // server flags it, with the generic delete text as fallback.
                    var errorMessage: String

                    if (deleteProfile.hasActiveBooking){
                        errorMessage = ApplicationInstance.context.getString(R.string.error_active_booking)
                    } else if (deleteProfile.showErrorFromServer){
                        errorMessage = deleteProfile.payload.info?.details ?: ApplicationInstance.context.getString(R.string.error_delete_account)
                    } else {
                        errorMessage = ApplicationInstance.context.getString(R.string.error_delete_account)
                    }

                    controller.error(ApplicationInstance.context.getString(R.string.error_title), errorMessage)

                    controller.popToChange()
                }
            }

            /**
             * Same shape as onEmailSaveResult. When the saved login details record a phone login,
             * country, full number and bare number are all replaced with the pending values.
             */
            private fun onPhoneSaveResult(controller: UpdateProfileController, result: SaveProfile) {
                controller.loading(false)

                if (!result.isSuccess){
                    if(result.isPhoneInUse) {
                        controller.error(R.string.error_mobile_unique, R.string.error_check_and_try_again)
                    }
                    else {
                        controller.error(R.string.error_title, R.string.error_message)
                    }
                    controller.popToChange()
                } else{
                    val previousLoginDetails = PreferencesController.previousLoginDetails

                    if (previousLoginDetails != null) {
                        if (previousLoginDetails.getType() == ProfileController.LoginType.Phone ) {
                            previousLoginDetails.setCountryId(controller.userCountryID)
                            previousLoginDetails.setPhoneNumber(controller.userPhoneNumber)
                            previousLoginDetails.setPhoneNumberNoDialCode(controller.userPhoneNumberWithoutDialCode)
                            PreferencesController.setPreviousLoginDetails(previousLoginDetails)
                        }
                    }

                    ProfileController.updateProfile(result)
                    controller.popToUserProfile()
                }
            }
        }

        /**
         * Held in fields so the same instances go to observeForever and removeObserver. A fresh
         * lambda on each call would never be removed.
         */
        private val modifyTokenObserver = Observer<String> { forwardModifyToken(this, it) }
        private val popToBaseObserver = Observer<Unit> { forwardPopToBase(this, it) }
}
