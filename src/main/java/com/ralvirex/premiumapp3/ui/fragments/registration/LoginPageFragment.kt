/*
 * Drives the login page. It shows only the sign-in methods LoginPageViewModel enables, forwards
 * each button, the phone field's text and focus, and social sign-in results to the view model, and
 * renders the view model's phone number, dial code, colours, errors and padding. onCreate puts a
 * use case into the parameters before the base class runs. onViewCreated sets up the views and
 * then the observers, and the view model joins the view's lifecycle last. Facebook and Google
 * share one activity-result launcher whose results return through handleSignInResult.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.databinding.LoginPageBinding
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.data.CountryEntry
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.registration.LoginPageViewModel

/**
 * The login page: phone number with its dial code, e-mail, the enabled social providers and the
 * data-usage link. The view model's values arrive through LoginPageCallbacks, the buttons through
 * LoginPageClickListener.
 */
class LoginPageFragment : BaseBindingFragment<LoginPageBinding>() {

    override val fragmentTag = "LoginPageFragment"

    private val viewModel: LoginPageViewModel by getViewModel()

    /**
     * The lambda is evaluated on each call, so it hands out the fragment's current activity, which
     * is null while the fragment is detached.
     */
    private val contextProvider = ContextProvider { activity }

    /**
     * Registered as a field, so it exists before the fragment is created, as the activity-result
     * API requires; each result goes on to handleSignInResult.
     */
    private val signInLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback<ActivityResult> { handleSignInResult(this, it) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // The page is the root of the login flow, so it may be opened without a use case.
        if (!parameters.containsKey(PresentationController.USE_CASE)) {
            parameters.putSerializable(PresentationController.USE_CASE, PresentationController.UseCase.Login)
        }
        // Runs after the default has been written, so the base class never sees parameters without
        // a use case.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LoginPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            loginLogo.setImageBitmap(viewModel.logo)
            // A fresh GradientDrawable is installed because the stroke handler later casts the
            // background to that type; replacing the background anywhere else would make that cast
            // fail.
            phoneContainer.background = GradientDrawable()
            // Each method's visibility is read once per view and not observed. The phone field and
            // its continue button share one switch.
            phoneContainer.isVisible = viewModel.isPhoneEnabled()
            continuePhone.isVisible = viewModel.isPhoneEnabled()
            continueApple.isVisible = viewModel.isAppleEnabled()
            continueFacebook.isVisible = viewModel.isFacebookEnabled()
            continueGoogle.isVisible = viewModel.isGoogleEnabled()
            // Each button gets its own LoginPageClickListener, told apart by an index from 0 for
            // the dial code to 6 for the data-usage text.
            dialCodeContainer.setOnClickListener(LoginPageClickListener(this@LoginPageFragment, 0))
            continuePhone.setOnClickListener(LoginPageClickListener(this@LoginPageFragment, 1))
            continueEmail.setOnClickListener(LoginPageClickListener(this@LoginPageFragment, 2))
            continueApple.setOnClickListener(LoginPageClickListener(this@LoginPageFragment, 3))
            continueFacebook.setOnClickListener(LoginPageClickListener(this@LoginPageFragment, 4))
            continueGoogle.setOnClickListener(LoginPageClickListener(this@LoginPageFragment, 5))
            dataUsageText.setOnClickListener(LoginPageClickListener(this@LoginPageFragment, 6))
            telephoneInput.setOnFocusChangeListener { v, hasFocus -> onTelephoneFocusChanged(this@LoginPageFragment, v, hasFocus) }
            telephoneInput.addTextChangedListener(object : TextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    // Every edit, including one made by onStringChanged, passes the whole text on
                    // with index 12.
                    LoginPageCallbacks(this@LoginPageFragment, 12).invoke(s.toString())
                }
            })
        }
        with(viewModel) {
            // The indices 0 to 11 each belong to one source; 12 is taken by the text watcher
            // above.
            telephoneLiveData.observe(LoginPageCallbacks(this@LoginPageFragment, 0))
            countryCodeReadyLiveData.observe(LoginPageCallbacks(this@LoginPageFragment, 1))
            countryEntryLiveData.observe(LoginPageCallbacks(this@LoginPageFragment, 2))
            containerStrokeColourLiveData.observe(LoginPageCallbacks(this@LoginPageFragment, 3))
            dataUsage.observe(LoginPageCallbacks(this@LoginPageFragment, 4))
            telephoneTextColourLiveData.observe(LoginPageCallbacks(this@LoginPageFragment, 5))
            animateTelephoneErrorLiveData.observe(LoginPageCallbacks(this@LoginPageFragment, 6))
            topPaddingLiveData.observe(LoginPageCallbacks(this@LoginPageFragment, 7))
            primaryColourStateListLiveData.observe(LoginPageCallbacks(this@LoginPageFragment, 8))
            primaryContrastColourLiveData.observe(LoginPageCallbacks(this@LoginPageFragment, 9))
            hideKeyboardLiveData.observe(LoginPageCallbacks(this@LoginPageFragment, 10))
            enableContinueLiveData.observe(LoginPageCallbacks(this@LoginPageFragment, 11))
        }
        // Added last, so the catch-up lifecycle events that addObserver delivers reach a view
        // model whose views and observers are already in place.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
    }

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    companion object {
        @JvmStatic
        fun onStringChanged(fragment: LoginPageFragment, value: String?): Any = with(fragment.binding.telephoneInput) {
            // Skips setText when the field already holds the value, so a number echoed back by the
            // view model does not refire the watcher and reset the cursor; null is treated as
            // empty.
            if (text.toString() != value.orEmpty()) setText(value)
            Unit
        }

        @JvmStatic
        fun onBooleanChanged(fragment: LoginPageFragment, ready: Boolean): Any = with(fragment.binding) {
            // Spinner and dial code take turns: false shows the spinner until a dial code is
            // ready, and true shows the code.
            dialCodeProgress.isVisible = !ready
            dialCodeText.isVisible = ready
        }

        @JvmStatic
        fun onCountryEntryChanged(fragment: LoginPageFragment, entry: CountryEntry?): Any {
            // A null entry clears the dial code text.
            fragment.binding.dialCodeText.text = entry?.dialCode
            return Unit
        }

        /**
         * The stroke is 2 pixels wide, not scaled by density, and relies on the GradientDrawable
         * installed in onViewCreated.
         */
        @JvmStatic
        fun onIntegerChanged(fragment: LoginPageFragment, colour: Int): Any =
            (fragment.binding.phoneContainer.background as GradientDrawable).setStroke(2, colour)

        @JvmStatic
        fun onSecondStringChanged(fragment: LoginPageFragment, text: String): Any {
            fragment.binding.dataUsageText.text = text
            return Unit
        }

        @JvmStatic
        fun onSecondIntegerChanged(fragment: LoginPageFragment, colour: Int): Any =
            fragment.binding.telephoneInput.setTextColor(colour)

        /**
         * Shakes the whole phone container, dial code included, by 20 and then 10 pixels each way,
         * ending at 0.
         */
        @JvmStatic
        fun onEventReceived(fragment: LoginPageFragment, unit: Unit?): Any =
            ObjectAnimator.ofFloat(fragment.binding.phoneContainer, View.TRANSLATION_X, 0f, 20f, -20f, 10f, -10f, 0f).start()

        @JvmStatic
        fun onThirdIntegerChanged(fragment: LoginPageFragment, top: Int): Any = with(fragment.binding.root) {
            setPadding(paddingLeft, top, paddingRight, paddingBottom)
        }

        @JvmStatic
        fun onColorStateListChanged(fragment: LoginPageFragment, tint: ColorStateList): Any {
            // Only the phone continue button follows the primary tint.
            fragment.binding.continuePhone.backgroundTintList = tint
            return Unit
        }

        @JvmStatic
        fun onFourthIntegerChanged(fragment: LoginPageFragment, colour: Int): Any =
            fragment.binding.continuePhone.setTextColor(colour)

        @JvmStatic
        fun onSecondEventReceived(fragment: LoginPageFragment, unit: Unit?): Any = fragment.binding.hideKeyboard()

        @JvmStatic
        fun onSecondBooleanChanged(fragment: LoginPageFragment, enabled: Boolean): Any {
            // The phone button's enabled state is the only gate set here; the other continue
            // buttons are never disabled by this code.
            fragment.binding.continuePhone.isEnabled = enabled
            return Unit
        }

        @JvmStatic
        fun onThirdStringChanged(fragment: LoginPageFragment, text: String): Any = fragment.viewModel.onInputChanged(text)

        @JvmStatic
        fun onViewClicked(fragment: LoginPageFragment, view: View) = fragment.viewModel.onDialCodeContainerClicked()

        @JvmStatic
        fun onSecondViewClicked(fragment: LoginPageFragment, view: View) {
            fragment.viewModel.onContinueWithPhoneClicked()
        }

        @JvmStatic
        fun onThirdViewClicked(fragment: LoginPageFragment, view: View) = fragment.viewModel.onContinueWithEmailClicked()

        /**
         * Apple sign-in gets only the context provider, while Facebook and Google also get
         * signInLauncher, so only those two can report back through handleSignInResult.
         */
        @JvmStatic
        fun onFourthViewClicked(fragment: LoginPageFragment, view: View) =
            fragment.viewModel.onContinueWithAppleClicked(fragment.contextProvider)

        @JvmStatic
        fun onFifthViewClicked(fragment: LoginPageFragment, view: View) =
            fragment.viewModel.onContinueWithFacebookClicked(fragment.contextProvider, fragment.signInLauncher)

        @JvmStatic
        fun onSixthViewClicked(fragment: LoginPageFragment, view: View) =
            fragment.viewModel.onContinueWithGoogleClicked(fragment.contextProvider, fragment.signInLauncher)

        @JvmStatic
        fun onSeventhViewClicked(fragment: LoginPageFragment, view: View) = fragment.viewModel.onTermsClicked()

        /**
         * The phone field's focus, dispatched by FocusChangeDispatcher.
         */
        @JvmStatic
        fun onTelephoneFocusChanged(fragment: LoginPageFragment, view: View, hasFocus: Boolean) = fragment.viewModel.onFocusChanged(hasFocus)

        /**
         * A social provider's activity result, dispatched by ActivityResultForwarder.
         */
        @JvmStatic
        fun handleSignInResult(fragment: LoginPageFragment, result: ActivityResult) = fragment.viewModel.onActivityResult(result)
    }
}
