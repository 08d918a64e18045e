/*
 * Builds the card-entry form and keeps it in step with AddCardViewModel. onCreateView hands both
 * web views the view model's listeners, and onViewCreated wires four text watchers, three click
 * listeners and twenty-one LiveData observers. Each observer, watcher and listener is a small
 * wrapper built from the fragment and an index, and the companion's @JvmStatic handlers then take
 * the fragment as their first argument and write the value into the binding. Most visibility
 * changes go through fade, which keeps at most one running animator per view in fades. Alpha
 * updates only reach the views through onBinding, so a fade that outlives the view does nothing.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.databinding.AddCardScreenBinding
import com.ralvirex.premiumapp3.services.data.CountryEntry
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.CreditCardDateTextWatcher
import com.ralvirex.premiumapp3.utils.CreditCardNumberTextWatcher
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddCardViewModel
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddCardViewModel.Field

/**
 * The card form (job P2). The view model's values reach the views through AddCardCallbacks, the
 * card fields' text through AddCardTextCallbacks, the buttons through AddCardClickListener and the
 * fades between form, web page and progress through AddCardAnimationListener.
 */
class AddCardFragment : BaseBindingFragment<AddCardScreenBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    /**
     * viewModels() scopes the view model to this fragment rather than to its view, so form state
     * survives the view being rebuilt.
     */
    private val viewModel: AddCardViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AddCardScreenBinding.inflate(inflater, container, false)
        // The listeners are attached as soon as the views exist, before any observer can call
        // authorize on either web view.
        binding.customPayWebView.listener = viewModel.customPayListener
        binding.payPalWebView.listener = viewModel.payPalListener
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model follows the view's lifecycle, not the fragment's, so it sees a fresh
        // start each time the view is rebuilt.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        viewModel.observeController(viewLifecycleOwner)

        with(binding) {
            // The four text wrappers differ only in their index, and each also carries this
            // binding. The handlers use that binding to clear the error on the field being typed
            // in.
            val onNumber = AddCardTextCallbacks(this@AddCardFragment, this, 0)
            val onExpiry = AddCardTextCallbacks(this@AddCardFragment, this, 1)
            val onCvv = AddCardTextCallbacks(this@AddCardFragment, this, 2)
            val onPostcode = AddCardTextCallbacks(this@AddCardFragment, this, 3)
            // Number and expiry use the formatting watchers on the inner EditText, and the expiry
            // watcher is also given that EditText. CVV and postcode go through
            // setCustomTextWatcher with a plain afterTextChanged wrapper.
            cardNumber.getEditText().addTextChangedListener(CreditCardNumberTextWatcher { onNumber.invoke(it) })
            cardExpiry.getEditText().addTextChangedListener(CreditCardDateTextWatcher(cardExpiry.getEditText()) { onExpiry.invoke(it) })
            cardCvv.setCustomTextWatcher(afterTextChanged { onCvv.invoke(it) })
            cardPostcode.setCustomTextWatcher(afterTextChanged { onPostcode.invoke(it) })

            addCardSave.setOnClickListener(AddCardClickListener(this@AddCardFragment, 0))
            cardCountry.setOnClickListener(AddCardClickListener(this@AddCardFragment, 1))
            addCardSkip.setOnClickListener(AddCardClickListener(this@AddCardFragment, 2))
        }

        // Each stream gets its own index, so adding a stream means adding a wrapper with a new
        // index and a matching handler.
        with(viewModel) {
            titleLiveData.observe(AddCardCallbacks(this@AddCardFragment, 0))
            payPalPageLiveData.observe(AddCardCallbacks(this@AddCardFragment, 1))
            customPayPageLiveData.observe(AddCardCallbacks(this@AddCardFragment, 2))
            acceptedCardsLiveData.observe(AddCardCallbacks(this@AddCardFragment, 3))
            loadingLiveData.observe(AddCardCallbacks(this@AddCardFragment, 4))
            cardStyleLiveData.observe(AddCardCallbacks(this@AddCardFragment, 5))
            errorLiveData.observe(AddCardCallbacks(this@AddCardFragment, 6))
            topPaddingLiveData.observe(AddCardCallbacks(this@AddCardFragment, 7))
            primaryContrastColourLiveData.observe(AddCardCallbacks(this@AddCardFragment, 8))
            billingAddressVisibleLiveData.observe(AddCardCallbacks(this@AddCardFragment, 9))
            fieldErrorsLiveData.observe(AddCardCallbacks(this@AddCardFragment, 10))
            skipVisibleLiveData.observe(AddCardCallbacks(this@AddCardFragment, 11))
            travelProgramLiveData.observe(AddCardCallbacks(this@AddCardFragment, 12))
            countryLiveData.observe(AddCardCallbacks(this@AddCardFragment, 13))
            hideKeyboardLiveData.observe(AddCardCallbacks(this@AddCardFragment, 14))
            maxLengthsLiveData.observe(AddCardCallbacks(this@AddCardFragment, 15))
            saveEnabledLiveData.observe(AddCardCallbacks(this@AddCardFragment, 16))
            postCodeSetupLiveData.observe(AddCardCallbacks(this@AddCardFragment, 17))
            hideToastLiveData.observe(AddCardCallbacks(this@AddCardFragment, 18))
            formVisibleLiveData.observe(AddCardCallbacks(this@AddCardFragment, 19))
            webPageVisibleLiveData.observe(AddCardCallbacks(this@AddCardFragment, 20))
        }
    }

    /**
     * The listeners are cleared before super.onDestroyView, while binding can still be read.
     */
    override fun onDestroyView() {
        binding.customPayWebView.listener = null
        binding.payPalWebView.listener = null
        super.onDestroyView()
    }

    /**
     * This isVisible is the fragment's own visibility, not a View's, and the view model decides
     * from it how to treat the back press.
     */
    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    /**
     * Adapts a String callback to the project's TextWatcher. Only afterTextChanged is overridden,
     * and the Editable is passed on as a String.
     */
    private fun afterTextChanged(onText: (String) -> Unit) = object : TextWatcher() {
        override fun afterTextChanged(s: android.text.Editable) = onText(s.toString())
    }

    /**
     * Maps each view that is fading to the visibility it is heading for and the animator doing it.
     * An entry exists only while that animator runs.
     */
    private val fades = mutableMapOf<View, Pair<Boolean, ValueAnimator>>()

    /** Fades [view] in or out; [index] picks its AddCardAnimationListener handler. */
    private fun fade(view: View, isVisible: Boolean, index: Int) {
        // If a fade is running, the call is compared with that fade's target; otherwise it is
        // compared with the view's current visibility. For example, a hidden view with no fade
        // ignores fade(view, false), but fade(view, true) during a fade-out cancels it and fades
        // back in.
        val running = fades[view]
        if ((running?.first ?: view.isVisible) == isVisible) return
        // Cancelling runs the old animator's end action at once, which removes its entry and, for
        // a fade-out, hides the view. That is why the view is made visible and the new entry
        // stored only after this line.
        running?.second?.cancel()
        view.isVisible = true
        // Alpha runs from 0 to 1 when showing and from 1 to 0 when hiding, over FADE_DURATION (200
        // ms). It always starts from a full 0 or 1, whatever alpha a cancelled fade had reached.
        ValueAnimator.ofFloat(if (isVisible) 0f else 1f, if (isVisible) 1f else 0f).apply {
            duration = FADE_DURATION
            addUpdateListener(AddCardAnimationListener(this@AddCardFragment, index))
            // This also runs after a cancel. A finished fade-out leaves the view hidden with alpha
            // 0, while a fade-in leaves it shown with alpha 1.
            doOnEnd {
                fades.remove(view)
                if (!isVisible) view.isVisible = false
            }
            // The entry is stored before start(), so a fade call made during the first frame
            // already sees this target.
            fades[view] = isVisible to this
            start()
        }
    }

    /**
     * Adds a listener whose onAnimationEnd runs action; ValueAnimator calls it both on normal
     * completion and after cancel.
     */
    private fun ValueAnimator.doOnEnd(action: () -> Unit) = addListener(object : android.animation.AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: android.animation.Animator) = action()
    })

    /** Animations may end after the view is gone. */
    private fun onBinding(block: AddCardScreenBinding.() -> Unit) {
        _binding?.block()
    }

    /**
     * Every Field value maps to exactly one CardViewEditText. The when is used as an expression,
     * so a new Field value needs a branch here.
     */
    private fun fieldView(field: Field): CardViewEditText = with(binding) {
        when (field) {
            Field.NAME -> cardName
            Field.NUMBER -> cardNumber
            Field.EXPIRY -> cardExpiry
            Field.CVV -> cardCvv
            Field.ADDRESS -> cardAddress1
            Field.TOWN -> cardTown
            Field.POSTCODE -> cardPostcode
        }
    }

    companion object {
        const val FRAGMENT_TAG = "AddCardFragment"
        private const val FADE_DURATION = 200L

        /**
         * The cast holds because fade only builds animators with ValueAnimator.ofFloat.
         */
        private fun ValueAnimator.alpha() = animatedValue as Float

        // region value observers (AddCardCallbacks)
        @JvmStatic
        fun onIntegerChanged(fragment: AddCardFragment, title: Int): Any = fragment.binding.addCardTitle.setText(title)

        @JvmStatic
        fun onPayPalModelChanged(fragment: AddCardFragment, model: AddCardViewModel.PayPalModel): Any = run {
            fragment.binding.customPayWebView.isVisible = false
            fragment.binding.payPalWebView.isVisible = true
            fragment.binding.payPalWebView.authorize(model.url, model.returnUrl, model.cancelUrl)
        }

        @JvmStatic
        fun onCustomPayModelChanged(fragment: AddCardFragment, model: AddCardViewModel.CustomPayModel): Any = run {
            fragment.binding.payPalWebView.isVisible = false
            fragment.binding.customPayWebView.isVisible = true
            fragment.binding.customPayWebView.authorize(model.url, model.body)
        }

        @JvmStatic
        fun onStringArrayChanged(fragment: AddCardFragment, acceptedCards: Array<String>): Any = run {
            fragment.binding.acceptedCards.text = acceptedCards.joinToString(", ")
            fragment.binding.acceptedCards.isVisible = acceptedCards.isNotEmpty()
        }

        @JvmStatic
        fun onBooleanChanged(fragment: AddCardFragment, isLoading: Boolean): Any = run {
            fragment.fade(fragment.binding.addCardProgress, isLoading, 2)
            fragment.binding.addCardSave.isClickable = !isLoading
        }

        @JvmStatic
        fun onCardStyleChanged(fragment: AddCardFragment, cardStyle: AddCardViewModel.CardStyle): Any = run {
            fragment.binding.cardIcon.icon?.icon = cardStyle.icon
            fragment.fade(fragment.binding.cardIcon, cardStyle.isAccepted, 7)
        }

        @JvmStatic
        fun onStringChanged(fragment: AddCardFragment, error: String): Any = run {
            fragment.binding.addCardError.text = error
            fragment.fade(fragment.binding.addCardError, error.isNotEmpty(), 3)
        }

        @JvmStatic
        fun onSecondIntegerChanged(fragment: AddCardFragment, topPadding: Int): Any = with(fragment.binding.root) {
            setPadding(paddingLeft, topPadding, paddingRight, paddingBottom)
        }

        @JvmStatic
        fun onThirdIntegerChanged(fragment: AddCardFragment, colour: Int): Any = fragment.binding.addCardSave.setTextColor(colour)

        @JvmStatic
        fun onSecondBooleanChanged(fragment: AddCardFragment, isVisible: Boolean): Any = fragment.fade(fragment.binding.billingAddress, isVisible, 4)

        @JvmStatic
        fun onMapChanged(fragment: AddCardFragment, errors: Map<Field, Boolean>): Any = run {
            errors.forEach { (field, isError) ->
                if (isError) fragment.fieldView(field).setError() else fragment.fieldView(field).clearError()
            }
        }

        @JvmStatic
        fun onThirdBooleanChanged(fragment: AddCardFragment, isVisible: Boolean): Any = fragment.fade(fragment.binding.addCardSkip, isVisible, 5)

        @JvmStatic
        fun onPairChanged(fragment: AddCardFragment, travelProgram: Pair<Boolean, String>): Any = run {
            fragment.binding.travelProgramDescription.text = travelProgram.second
            fragment.fade(fragment.binding.travelProgramDescription, travelProgram.first, 6)
        }

        @JvmStatic
        fun onCountryEntryChanged(fragment: AddCardFragment, country: CountryEntry): Any = run {
            fragment.binding.cardCountry.text = country.name
        }

        @JvmStatic
        fun onEventReceived(fragment: AddCardFragment, event: Unit): Any = fragment.binding.hideKeyboard()

        @JvmStatic
        fun onSecondMapChanged(fragment: AddCardFragment, maxLengths: Map<Field, Int>): Any = run {
            maxLengths.forEach { (field, length) -> fragment.fieldView(field).setMaxTextLength(length) }
        }

        @JvmStatic
        fun onFourthBooleanChanged(fragment: AddCardFragment, isEnabled: Boolean): Any = run {
            fragment.binding.addCardSave.isEnabled = isEnabled
        }

        @JvmStatic
        fun onPostCodeSetupChanged(fragment: AddCardFragment, setup: AddCardViewModel.PostCodeSetup): Any = run {
            fragment.binding.cardPostcode.isVisible = setup.isVisible
        }

        @JvmStatic
        fun onFifthBooleanChanged(fragment: AddCardFragment, shouldHideToast: Boolean): Any = run {
            // Passes the view model's flag on to the base fragment's shouldHideToast.
            fragment.shouldHideToast = shouldHideToast
        }

        @JvmStatic
        fun onSixthBooleanChanged(fragment: AddCardFragment, isVisible: Boolean): Any = fragment.fade(fragment.binding.addCardForm, isVisible, 0)

        @JvmStatic
        fun onSeventhBooleanChanged(fragment: AddCardFragment, isVisible: Boolean): Any = fragment.fade(fragment.binding.webLayout, isVisible, 1)
        // endregion

        // region buttons (AddCardClickListener)
        @JvmStatic
        fun onViewClicked(fragment: AddCardFragment, view: View): Any = with(fragment.binding) {
            fragment.viewModel.onSaveClicked(fragment.requireActivity(), cardName.getText(), cardAddress1.getText(),
                cardAddress2.getText(), cardTown.getText(), webLayout.width, webLayout.height)
        }

        @JvmStatic
        fun onSecondViewClicked(fragment: AddCardFragment, view: View): Any = fragment.viewModel.onCountryClicked()

        @JvmStatic
        fun onThirdViewClicked(fragment: AddCardFragment, view: View): Any = fragment.viewModel.onSkipClicked()
        // endregion

        // region card fields (AddCardTextCallbacks)
        @JvmStatic
        fun onFieldTextChanged(fragment: AddCardFragment, binding: AddCardScreenBinding, text: String): Any = run {
            binding.cardNumber.clearError()
            fragment.viewModel.onCardNumberChanged(text)
        }

        @JvmStatic
        fun onSecondFieldTextChanged(fragment: AddCardFragment, binding: AddCardScreenBinding, text: String): Any = run {
            binding.cardExpiry.clearError()
            fragment.viewModel.onExpiryChanged(text)
        }

        @JvmStatic
        fun onThirdFieldTextChanged(fragment: AddCardFragment, binding: AddCardScreenBinding, text: String): Any = run {
            binding.cardCvv.clearError()
            fragment.viewModel.onCvvChanged(text)
        }

        @JvmStatic
        fun onFourthFieldTextChanged(fragment: AddCardFragment, binding: AddCardScreenBinding, text: String): Any = run {
            binding.cardPostcode.clearError()
            fragment.viewModel.onPostcodeChanged(text)
        }
        // endregion

        // region fades (AddCardAnimationListener)
        @JvmStatic
        fun onAnimationUpdate(fragment: AddCardFragment, animator: ValueAnimator): Any = run {
            fragment.onBinding { addCardForm.alpha = animator.alpha() }
        }

        @JvmStatic
        fun onSecondAnimationUpdate(fragment: AddCardFragment, animator: ValueAnimator): Any = run {
            fragment.onBinding { webLayout.alpha = animator.alpha() }
        }

        @JvmStatic
        fun onThirdAnimationUpdate(fragment: AddCardFragment, animator: ValueAnimator): Any = run {
            fragment.onBinding { addCardProgress.alpha = animator.alpha() }
        }

        @JvmStatic
        fun onFourthAnimationUpdate(fragment: AddCardFragment, animator: ValueAnimator): Any = run {
            fragment.onBinding { addCardError.alpha = animator.alpha() }
        }

        @JvmStatic
        fun onFifthAnimationUpdate(fragment: AddCardFragment, animator: ValueAnimator): Any = run {
            fragment.onBinding { billingAddress.alpha = animator.alpha() }
        }

        @JvmStatic
        fun onSixthAnimationUpdate(fragment: AddCardFragment, animator: ValueAnimator): Any = run {
            fragment.onBinding { addCardSkip.alpha = animator.alpha() }
        }

        @JvmStatic
        fun onSeventhAnimationUpdate(fragment: AddCardFragment, animator: ValueAnimator): Any = run {
            fragment.onBinding { travelProgramDescription.alpha = animator.alpha() }
        }

        @JvmStatic
        fun onEighthAnimationUpdate(fragment: AddCardFragment, animator: ValueAnimator): Any = run {
            fragment.onBinding { cardIcon.alpha = animator.alpha() }
        }
        // endregion
    }
}
