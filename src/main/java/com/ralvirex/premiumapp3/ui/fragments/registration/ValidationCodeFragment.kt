/*
 * Takes a verification code, with a resend button that gives way to a countdown, an optional
 * switch to password login, and SMS autofill through Play services' user-consent flow. Buttons,
 * editor actions and edits go to the view model, which answers through ValidationCodeFunction
 * instances built with this fragment and an index. Two events are observed with the view lifecycle
 * owner through ValidationCodeObserver. onThirdEvent starts listening for the message, and
 * onIntentReceived starts a consent intent through smsConsentLauncher. That result returns to the
 * view model via handleCodeResult. The code field's length limit, typeface and text all follow the
 * view model.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.ralvirex.premiumapp3.databinding.ValidationCodeBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.registration.ValidationCodeViewModel

/**
 * Takes the code sent by SMS or e-mail, with a resend countdown, SMS consent autofill and the
 * password alternative.
 */
class ValidationCodeFragment : BaseBindingFragment<ValidationCodeBinding>() {

    override val fragmentTag = "ValidationCodeFragment"

    private val viewModel: ValidationCodeViewModel by getViewModel()

    /**
     * Registered as a field initialiser, as AndroidX requires before the started state; each
     * result goes to handleCodeResult.
     */
    private val smsConsentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback<ActivityResult> { handleCodeResult(this, it) }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ValidationCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            validationCodeResend.setOnClickListener(ValidationCodeClickListener(this@ValidationCodeFragment, 0))
            validationCodeUsePassword.setOnClickListener(ValidationCodeClickListener(this@ValidationCodeFragment, 1))
            validationCodeConfirm.setOnClickListener(ValidationCodeClickListener(this@ValidationCodeFragment, 2))
            // Returns the view model's answer, which tells the field whether the action was
            // consumed. Along with the action id, the view model gets the confirm button's enabled
            // state and the current text.
            validationCodeInput.setOnEditorActionListener { textView, actionId, _ ->
                viewModel.onEditorAction(actionId, validationCodeConfirm.isEnabled, textView.text.toString())
            }
            // Each edit hands the full text to indexed function 9, which none of the observers
            // below use.
            validationCodeInput.addTextChangedListener(object : TextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    ValidationCodeFunction(this@ValidationCodeFragment, 9).invoke(s.toString())
                }
            })
        }
        with(viewModel) {
            titleText.observe(ValidationCodeFunction(this@ValidationCodeFragment, 0))
            descriptionText.observe(ValidationCodeFunction(this@ValidationCodeFragment, 1))
            validationCodeText.observe(ValidationCodeFunction(this@ValidationCodeFragment, 2))
            timerText.observe(ValidationCodeFunction(this@ValidationCodeFragment, 3))
            validationCodeError.observe(ValidationCodeFunction(this@ValidationCodeFragment, 4))
            resendCodeEnabled.observe(ValidationCodeFunction(this@ValidationCodeFragment, 5))
            codeTypeFace.observe(ValidationCodeFunction(this@ValidationCodeFragment, 6))
            otpLength.observe(ValidationCodeFunction(this@ValidationCodeFragment, 7))
            codeConfirmEnabled.observe(ValidationCodeFunction(this@ValidationCodeFragment, 8))
            topPaddingLiveData.observe(ValidationCodeFunction(this@ValidationCodeFragment, 10))
            usePasswordInstead.observe(ValidationCodeFunction(this@ValidationCodeFragment, 11))
            usePasswordText.observe(ValidationCodeFunction(this@ValidationCodeFragment, 12))
            hideKeyboardLiveData.observe(ValidationCodeFunction(this@ValidationCodeFragment, 13))
            // These two are bound to the view's lifecycle owner, so delivery stops when the view
            // is destroyed.
            startSmsRetriever.observe(viewLifecycleOwner, ValidationCodeObserver(this@ValidationCodeFragment, 0))
            launchSmsRetriever.observe(viewLifecycleOwner, ValidationCodeObserver(this@ValidationCodeFragment, 1))
        }
        // Added last, so lifecycle events replayed to the view model find every observer
        // registered.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
    }

    override fun onBackKeyPressed() {
        // Fragment's isVisible, not the View extension, tells the view model whether this page is
        // shown.
        viewModel.onBackClicked(isVisible)
    }

    companion object {
        @JvmStatic
        fun onFirstViewClicked(fragment: ValidationCodeFragment, view: View) = fragment.viewModel.onResendCodeClicked()

        @JvmStatic
        fun onSecondViewClicked(fragment: ValidationCodeFragment, view: View) = fragment.viewModel.onUsePasswordClicked()

        @JvmStatic
        fun onThirdViewClicked(fragment: ValidationCodeFragment, view: View) =
            fragment.viewModel.onConfirmCodeClicked(fragment.binding.validationCodeInput.text.toString())

        @JvmStatic
        fun onFirstStringChanged(fragment: ValidationCodeFragment, title: String?): Any {
            fragment.binding.validationCodeTitleText.text = title
            return Unit
        }

        @JvmStatic
        fun onFirstTextChanged(fragment: ValidationCodeFragment, description: CharSequence?): Any {
            fragment.binding.validationCodeDescription.text = description
            return Unit
        }

        @JvmStatic
        fun onSecondStringChanged(fragment: ValidationCodeFragment, code: String?): Any = with(fragment.binding.validationCodeInput) {
            // Skips setText when the field already holds the code, with null counting as empty, so
            // an echoed value does not re-fire the watcher or move the cursor.
            if (text.toString() != code.orEmpty()) setText(code)
            Unit
        }

        @JvmStatic
        fun onThirdStringChanged(fragment: ValidationCodeFragment, timer: String?): Any {
            fragment.binding.validationCodeTimer.text = timer
            return Unit
        }

        @JvmStatic
        fun onFirstEvent(fragment: ValidationCodeFragment, unit: Unit?): Any =
            ObjectAnimator.ofFloat(fragment.binding.validationCodeInput, View.TRANSLATION_X, 0f, 20f, -20f, 10f, -10f, 0f).start()

        @JvmStatic
        fun onFirstBooleanChanged(fragment: ValidationCodeFragment, enabled: Boolean): Any = with(fragment.binding) {
            // Resend and timer alternate: while resend is disabled the countdown shows, and once
            // resend is enabled the timer hides.
            validationCodeResend.isEnabled = enabled
            validationCodeTimer.isVisible = !enabled
        }

        @JvmStatic
        fun onTypefaceChanged(fragment: ValidationCodeFragment, typeface: Typeface?): Any {
            fragment.binding.validationCodeInput.typeface = typeface
            return Unit
        }

        @JvmStatic
        fun onFirstIntegerChanged(fragment: ValidationCodeFragment, length: Int): Any {
            // Replaces every filter with a single length limit, so any filter set in the layout is
            // dropped. With length 6, typing stops at six characters; text that is already longer
            // is not cut, because filters apply only to new edits.
            fragment.binding.validationCodeInput.filters = arrayOf(InputFilter.LengthFilter(length))
            return Unit
        }

        @JvmStatic
        fun onSecondBooleanChanged(fragment: ValidationCodeFragment, enabled: Boolean): Any {
            fragment.binding.validationCodeConfirm.isEnabled = enabled
            return Unit
        }

        /**
         * Passes each edit's text to the view model, which decides on its own whether confirm
         * becomes enabled.
         */
        @JvmStatic
        fun onFourthStringChanged(fragment: ValidationCodeFragment, code: String): Any = fragment.viewModel.onTextChanged(code)

        @JvmStatic
        fun onSecondIntegerChanged(fragment: ValidationCodeFragment, top: Int): Any = with(fragment.binding.root) {
            setPadding(paddingLeft, top, paddingRight, paddingBottom)
        }

        @JvmStatic
        fun onThirdBooleanChanged(fragment: ValidationCodeFragment, show: Boolean): Any {
            fragment.binding.validationCodeUsePassword.isVisible = show
            // Only visibility changes here; the label text comes from onSecondTextChanged.
            return Unit
        }

        @JvmStatic
        fun onSecondTextChanged(fragment: ValidationCodeFragment, text: CharSequence?): Any {
            fragment.binding.validationCodeUsePassword.text = text
            return Unit
        }

        @JvmStatic
        fun onSecondEvent(fragment: ValidationCodeFragment, unit: Unit?): Any = fragment.binding.hideKeyboard()

        /**
         * Starts listening for the SMS that carries the code (the user is asked before it is read);
         * the listener is Play services', so without them the code is typed.
         */
        @JvmStatic
        fun onThirdEvent(fragment: ValidationCodeFragment, unit: Unit?) {
            // Returns without starting anything once the fragment has no activity, because the
            // Play services client needs one.
            val activity = fragment.activity ?: return
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
                // A null sender number lets a message from any sender qualify.
                SmsRetriever.getClient(activity).startSmsUserConsent(null)
            }
        }

        @JvmStatic
        fun onIntentReceived(fragment: ValidationCodeFragment, intent: Intent?) {
            // A null intent is ignored; otherwise the consent screen is started and its result
            // returns through handleCodeResult.
            intent?.let { fragment.smsConsentLauncher.launch(it) }
        }

        /**
         * The SMS consent result, dispatched by ActivityResultForwarder.
         */
        @JvmStatic
        fun handleCodeResult(fragment: ValidationCodeFragment, result: ActivityResult) = fragment.viewModel.onSmsResult(result)
    }
}
