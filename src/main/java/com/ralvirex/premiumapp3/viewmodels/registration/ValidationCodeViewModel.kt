/*
 * Drives the enter-code screen for registration and password recovery. It fills the title,
 * description and password-option texts according to the use case, runs a resend countdown, and
 * passes the typed or SMS-captured code to the injected validation controller. On create, a
 * deadline already stored by the controller is reused; otherwise a code is sent and a new deadline
 * is set. For phone-based cases a broadcast receiver listens for SMS retrieval, and the message
 * the user consents to is parsed for the PIN. The receiver is unregistered before confirming, when
 * switching to password and on destroy, and the error observer lives only between onStart and
 * onStop.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Build
import android.os.CountDownTimer
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.registration.interfaces.IValidationActionController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.post
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import org.koin.core.component.inject

class ValidationCodeViewModel(savedStateHandle: SavedStateHandle) : ScopeBaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    /**
     * Returns the controller's own live data instance, so the view observes the controller's value
     * directly.
     */
    val otpLength: MutableLiveData<Int>
        get() = controller.otpLength

    private val email: String
        get() = controller.userEmail.orEmpty()

    private val telephone: String
        get() = controller.userPhoneNumber.orEmpty()

    override val className = "ValidationCodeFragment"
    /**
     * The lambda is evaluated on each read, so it reports whatever flow the controller holds at
     * that moment.
     */
    override val flowName: () -> AnalyticsController.FLOW = { controller.flowName() }
    override val screenName: () -> String = { "EnterCode" }
    /**
     * startSmsRetriever is posted on every receiver registration to tell the view to start
     * listening; launchSmsRetriever carries the consent intent from a successful retrieval.
     */
    val startSmsRetriever = SingleObserverConsumableLiveData<Unit>()
    val launchSmsRetriever = SingleObserverConsumableLiveData<Intent>()
    val descriptionText = MutableLiveData<CharSequence>()
    val usePasswordText = MutableLiveData<CharSequence>()
    val titleText = MutableLiveData<String>()
    val validationCodeText = MutableLiveData<String>()
    val validationCodeError = MutableLiveData<Unit>()
    val resendCodeEnabled = MutableLiveData<Boolean>()
    val timerText = MutableLiveData<String>()
    val codeConfirmEnabled = MutableLiveData<Boolean>()
    val usePasswordInstead = MutableLiveData<Boolean>()
    val codeTypeFace = MutableLiveData<Typeface>()
    /**
     * Latest text from onTextChanged; onCreate reposts it to validationCodeText so the field is
     * refilled if onCreate runs again on this view model.
     */
    private var code = ""

    /**
     * Absolute deadline in epoch milliseconds; null means no deadline is known yet. With a
     * deadline 60000 ms ahead, remainingTime is 60000, and it turns negative once the deadline
     * passes.
     */
    private var timeoutTime: Long? = null
    private val remainingTime: Long
        get() = (timeoutTime ?: 0L) - System.currentTimeMillis()

    private val controller: IValidationActionController by inject()

    /**
     * Each validation error from the controller shows the error toast and signals the view through
     * validationCodeError.
     */
    private var validationCodeErrorObserver = Observer<Unit> {
        EVENT_UI_SHOW_TOAST(R.string.error_validation_code, R.string.error_validation_code_message)
        validationCodeError.post()
    }

    /**
     * Unregisters first so no further SMS broadcasts arrive while the controller checks this code.
     */
    private fun confirmCode(code: String) {
        unregisterSMSReceiver()
        controller.confirmOTPCode(code, useCase)
    }

    private var countdown: CountDownTimer? = null

    /**
     * Only Phone and OAuth count as SMS cases; onReceive and both receiver helpers return early
     * for any other use case.
     */
    private fun isSms(): Boolean = (useCase == PresentationController.UseCase.Phone) || (useCase == PresentationController.UseCase.OAuth)

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)

        when (useCase) {
            PresentationController.UseCase.Phone, PresentationController.UseCase.OAuth -> {
                titleText.post(getString(R.string.validation_code_title))
                descriptionText.post(getText(R.string.validation_code_description_new, telephone))
                // The wording depends on whether the controller allows verifying with a password
                // instead of the code.
                if (controller.canVerifyWithPassword()) {
                    usePasswordText.post(getText(R.string.verify_with_password))
                } else {
                    usePasswordText.post(getText(R.string.login_with_password))
                }
                registerSMSReceiver()
            }
            PresentationController.UseCase.Email, PresentationController.UseCase.EmailForgotPassword, PresentationController.UseCase.OAuthForgotPassword, PresentationController.UseCase.PhoneForgotPassword, PresentationController.UseCase.UserForgotPassword -> {
                titleText.post(getString(R.string.validation_code_password_title))
                descriptionText.post(getText(R.string.validation_code_description_password, email))
            }
            else -> {
                titleText.post(getString(R.string.validation_code_verify_title))
                descriptionText.post(getText(R.string.validation_code_description_new, telephone))
                registerSMSReceiver()
            }
        }
        // Phone always offers the password option; every other use case offers it only when the
        // controller allows password verification.
        usePasswordInstead.postValue(useCase == PresentationController.UseCase.Phone || controller.canVerifyWithPassword())
        validationCodeText.post(code)
        timeoutTime = controller.getTimeout(useCase)
        // With no stored deadline, sendCode sends a code, sets the deadline and starts the
        // countdown itself, so the return skips a second updateCountdown.
        timeoutTime ?: run {
            sendCode()
            return
        }
        updateCountdown()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        unregisterSMSReceiver()
        // Cancelling stops ticks from posting timer text after the screen is gone.
        countdown?.cancel()
    }

    fun onBackClicked(isVisible: Boolean) {
        logAction(AnalyticsController.ACTION.BACK)

        // The back action is logged even when hidden; only a visible screen hides the keyboard and
        // hands the current deadline to the controller.
        if (!isVisible) {
            return
        }

        hideKeyboardLiveData.post()
        controller.onValidationBackClicked(useCase, timeoutTime)
    }

    fun onConfirmCodeClicked(code: String) {
        logAction(AnalyticsController.ACTION.TICK)

        hideKeyboardLiveData.post()
        confirmCode(code)
    }

    /**
     * Returns true, consuming the event, only for the Go action while confirming is enabled;
     * otherwise false leaves it to default handling.
     */
    fun onEditorAction(actionId: Int, enabled: Boolean, text: String): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO && enabled) {
            onConfirmCodeClicked(text)
            return true
        }
        return false
    }

    fun onReceive(intent: Intent) {
        // Ignores non-SMS use cases and any other broadcast action.
        if (!isSms() || "com.google.android.gms.auth.api.phone.SMS_RETRIEVED" != intent.action) return
        try {
            val extras = intent.extras
            // API 33 and later use the typed getParcelable overload; older releases use the
            // untyped one. Missing extras yield a null status, and nothing happens.
            val smsRetrieverStatus = if (extras != null) if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) extras.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_STATUS", Status::class.java) else extras.getParcelable<Status>("com.google.android.gms.auth.api.phone.EXTRA_STATUS") else null
            val statusCode = smsRetrieverStatus?.statusCode
            if (statusCode != null) {
                when (statusCode) {
                    CommonStatusCodes.SUCCESS -> {
                        val messageIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) extras?.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT", Intent::class.java) else extras?.getParcelable<Intent>("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT")
                        // The consent intent may be null if extras lack it; the view launches it
                        // to ask the user to share the message.
                        launchSmsRetriever.post(messageIntent)
                    }
                    // A retrieval timeout re-registers and posts startSmsRetriever again so
                    // listening restarts; other status codes are ignored.
                    CommonStatusCodes.TIMEOUT -> registerSMSReceiver()
                }
            }
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }

    private fun sendCode() {
        controller.sendOTPCode(useCase, true)

        val startTime = System.currentTimeMillis()
        // The deadline is now plus the disabled time in milliseconds, e.g. now + 30000 keeps
        // resend disabled for 30 seconds.
        timeoutTime = startTime + settingsController.sendValidationCodeBtnDisabledTime

        updateCountdown()
    }

    private fun registerSMSReceiver() {
        if (!isSms()) return
        try {
            // Registered on the application context with a broadcast permission, so only senders
            // holding that permission can deliver to it.
            ApplicationInstance.context.registerReceiver(validationCodeSMSReceiver, IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"), SMS_RETRIEVER_SEND_PERMISSION, null)
        } catch (exception: Exception) { }
        // Posted even if registerReceiver threw.
        startSmsRetriever.post()
    }

    private fun unregisterSMSReceiver() {
        if (!isSms()) return
        try {
            ApplicationInstance.context.unregisterReceiver(validationCodeSMSReceiver)
        } catch (exception: Exception) { }
    }

    fun onResendCodeClicked() {
        logAction("Resend")

        Toast.makeText(ApplicationInstance.context, R.string.validate_code_resend, Toast.LENGTH_LONG).show()
        // sendCode resets the deadline, so the countdown restarts from the full disabled time.
        sendCode()
    }

    fun onUsePasswordClicked() {
        logAction("UsePassword")

        unregisterSMSReceiver()
        // The current deadline goes along to the password flow.
        controller.usePasswordLogin(useCase, timeoutTime)
    }

    fun onSmsResult(result: ActivityResult) {
        // A cancelled or denied consent ends here without listening again.
        if (result.resultCode != Activity.RESULT_OK) return
        // Pull the PIN out of the consented SMS; otherwise listen for the next one
        result.data?.extras?.getString("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE")?.let {
            val matcher = Pattern.compile(YOUR_PIN_REGEX).matcher(it)
            // matches() needs the whole message to fit, e.g. "Your PIN is 4821" gives group 1
            // "4821". Because let is inline, this return leaves onSmsResult after re-registering,
            // and the elvis branch is not reached.
            if (!matcher.matches()) return registerSMSReceiver()
            val validationCode = matcher.group(1)!!
            validationCodeText.post(validationCode)
            confirmCode(validationCode)
        } ?: registerSMSReceiver()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Errors only show while the screen is started, because onStop removes this observer.
        controller.validateCodeError.observeForever(validationCodeErrorObserver)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        controller.validateCodeError.removeObserver(validationCodeErrorObserver)
    }

    fun onTextChanged(text: String) {
        EVENT_UI_HIDE_TOAST(true)
        if (text.isEmpty()) {
            // An empty field shows the hint in italic; any typed text switches to the bold code
            // font.
            codeTypeFace.post(ResourcesCompat.getFont(ApplicationInstance.context, R.font.roboto_bold_italic))
        } else {
            codeTypeFace.post(ResourcesCompat.getFont(ApplicationInstance.context, R.font.ralvirex_bold))
        }
        // Confirm needs at least four characters: "123" stays disabled and "1234" enables it.
        codeConfirmEnabled.post(text.length > 3)
        this@ValidationCodeViewModel.code = text
    }

    /**
     * The same instance is used for both register and unregister, which unregisterReceiver
     * requires.
     */
    private val validationCodeSMSReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            this@ValidationCodeViewModel.onReceive(intent)
        }
    }

    private fun updateCountdown() {
        // Cancels any earlier timer so only one ticks at a time.
        countdown?.cancel()
        val remainingTime = this.remainingTime
        val buttonEnabled = remainingTime > 0

        // Resend stays disabled while the countdown is running
        resendCodeEnabled.post(!buttonEnabled)
        if (buttonEnabled)
            countdown = TickCountDownTimer(this, this.remainingTime).also { it.start() }
    }

    companion object {
        /**
         * Group 1 captures everything after the prefix, including any trailing text.
         */
        const val YOUR_PIN_REGEX = "Your PIN is (.*)"
        const val PARAM_CHANGE = ""
        private const val ONE_SECOND = 1000L
        private const val SMS_RETRIEVER_SEND_PERMISSION = "com.google.android.gms.auth.api.phone.permission.SEND"
    }

    /**
     * Counts down the remaining milliseconds in one-second steps and writes the seconds left into
     * the view model's timer text.
     */
    class TickCountDownTimer(val viewModel: ValidationCodeViewModel, remainingTime: Long) : CountDownTimer(remainingTime, ONE_SECOND) {

        override fun onTick(millisUntilFinished: Long) {
            // Truncates to whole seconds and never shows zero: 2500 ms shows 2, and 400 ms shows
            // 1.
            val timeoutSeconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished).coerceAtLeast(1)
            viewModel.timerText.post(viewModel.getString(R.string.validation_code_timout_in_seconds, timeoutSeconds))
        }

        override fun onFinish() {
            // Only re-enables resend; the last timer text is left as it was.
            viewModel.resendCodeEnabled.post(true)
        }
    }
}
