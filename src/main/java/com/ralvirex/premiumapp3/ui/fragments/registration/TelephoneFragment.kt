/*
 * Collects a phone number with a country dial code, shown in a container whose taps go to the view
 * model. Taps, focus changes and edits of the number go to the view model. The view model answers
 * through TelephoneFunction instances, built with this fragment and an index, which set texts,
 * colours, enabled states and visibility. They also run one-shot events such as an error shake and
 * keyboard hiding. The number container's border is a GradientDrawable created here, and its
 * stroke colour follows the view model. The view model observes the view lifecycle and is added
 * after every listener and observer.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.animation.ObjectAnimator
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.databinding.TelephoneBinding
import com.ralvirex.premiumapp3.services.data.CountryEntry
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.registration.TelephoneViewModel

/**
 * Asks for a phone number with its dial code, for sign-up, a social account or a change of number.
 */
class TelephoneFragment : BaseBindingFragment<TelephoneBinding>() {

    override val fragmentTag = "TelephoneFragment"

    private val viewModel: TelephoneViewModel by getViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TelephoneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // A fresh GradientDrawable is set before any observer is registered, because
            // onFirstIntegerChanged casts this background to set its stroke; any other background
            // type would throw ClassCastException.
            telephoneContainer.background = GradientDrawable()
            telephoneDialCodeContainer.setOnClickListener(TelephoneClickListener(this@TelephoneFragment, 0))
            telephoneConfirm.setOnClickListener(TelephoneClickListener(this@TelephoneFragment, 1))
            // Focus goes straight to onTelephoneFocusChanged, not through an indexed dispatcher.
            telephoneNumberInput.setOnFocusChangeListener { v, hasFocus -> onTelephoneFocusChanged(this@TelephoneFragment, v, hasFocus) }
            // Each edit hands the full text to an indexed function, 7, which is outside the
            // observer indexes below.
            telephoneNumberInput.addTextChangedListener(object : TextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    TelephoneFunction(this@TelephoneFragment, 7).invoke(s.toString())
                }
            })
        }
        with(viewModel) {
            telephoneLiveData.observe(TelephoneFunction(this@TelephoneFragment, 0))
            descriptionLiveData.observe(TelephoneFunction(this@TelephoneFragment, 1))
            countryCodeReadyLiveData.observe(TelephoneFunction(this@TelephoneFragment, 2))
            countryEntryLiveData.observe(TelephoneFunction(this@TelephoneFragment, 3))
            containerStrokeColourLiveData.observe(TelephoneFunction(this@TelephoneFragment, 4))
            animateTelephoneErrorLiveData.observe(TelephoneFunction(this@TelephoneFragment, 5))
            telephoneTextColourLiveData.observe(TelephoneFunction(this@TelephoneFragment, 6))
            titleTextLiveData.observe(TelephoneFunction(this@TelephoneFragment, 8))
            confirmTextLiveData.observe(TelephoneFunction(this@TelephoneFragment, 9))
            topPaddingLiveData.observe(TelephoneFunction(this@TelephoneFragment, 10))
            enableConfirmLiveData.observe(TelephoneFunction(this@TelephoneFragment, 11))
            hideKeyboardLiveData.observe(TelephoneFunction(this@TelephoneFragment, 12))
            showDescriptionLiveData.observe(TelephoneFunction(this@TelephoneFragment, 13))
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
        /**
         * The number field's focus, dispatched by FocusChangeDispatcher.
         */
        @JvmStatic
        fun onTelephoneFocusChanged(fragment: TelephoneFragment, view: View, hasFocus: Boolean) = fragment.viewModel.onFocusChanged(hasFocus)

        @JvmStatic
        fun onFirstViewClicked(fragment: TelephoneFragment, view: View) = fragment.viewModel.onDialCodeContainerClicked()

        @JvmStatic
        fun onSecondViewClicked(fragment: TelephoneFragment, view: View) = fragment.viewModel.onConfirmClicked()

        @JvmStatic
        fun onFirstStringChanged(fragment: TelephoneFragment, telephone: String?): Any = with(fragment.binding.telephoneNumberInput) {
            // Skips setText when the field already holds the number, with null counting as empty.
            // A value echoed back after typing therefore neither re-fires the watcher nor moves
            // the cursor.
            if (text.toString() != telephone.orEmpty()) setText(telephone)
            Unit
        }

        @JvmStatic
        fun onSecondStringChanged(fragment: TelephoneFragment, description: String?): Any {
            fragment.binding.telephoneDescription.text = description
            return Unit
        }

        @JvmStatic
        fun onFirstBooleanChanged(fragment: TelephoneFragment, ready: Boolean): Any = with(fragment.binding) {
            // Exactly one of the two views is shown: the spinner until ready is true, then the
            // dial code text.
            telephoneDialCodeProgress.isVisible = !ready
            telephoneDialCodeText.isVisible = ready
        }

        @JvmStatic
        fun onCountryEntryChanged(fragment: TelephoneFragment, entry: CountryEntry?): Any {
            // A null entry clears the dial code text.
            fragment.binding.telephoneDialCodeText.text = entry?.dialCode
            return Unit
        }

        @JvmStatic
        fun onFirstIntegerChanged(fragment: TelephoneFragment, colour: Int): Any =
            (fragment.binding.telephoneContainer.background as GradientDrawable).setStroke(2, colour)

        @JvmStatic
        fun onFirstEvent(fragment: TelephoneFragment, unit: Unit?): Any =
            ObjectAnimator.ofFloat(fragment.binding.telephoneContainer, View.TRANSLATION_X, 0f, 20f, -20f, 10f, -10f, 0f).start()

        @JvmStatic
        fun onSecondIntegerChanged(fragment: TelephoneFragment, colour: Int): Any = fragment.binding.telephoneNumberInput.setTextColor(colour)

        @JvmStatic
        fun onThirdStringChanged(fragment: TelephoneFragment, text: String): Any = fragment.viewModel.onInputChanged(text)

        @JvmStatic
        fun onThirdIntegerChanged(fragment: TelephoneFragment, titleRes: Int): Any = fragment.binding.telephoneTitle.setText(titleRes)

        @JvmStatic
        fun onFourthIntegerChanged(fragment: TelephoneFragment, confirmRes: Int): Any = fragment.binding.telephoneConfirm.setText(confirmRes)

        @JvmStatic
        fun onFifthIntegerChanged(fragment: TelephoneFragment, top: Int): Any = with(fragment.binding.root) {
            setPadding(paddingLeft, top, paddingRight, paddingBottom)
        }

        @JvmStatic
        fun onSecondBooleanChanged(fragment: TelephoneFragment, enabled: Boolean): Any {
            fragment.binding.telephoneConfirm.isEnabled = enabled
            return Unit
        }

        @JvmStatic
        fun onSecondEvent(fragment: TelephoneFragment, unit: Unit?): Any = fragment.binding.hideKeyboard()

        @JvmStatic
        fun onThirdBooleanChanged(fragment: TelephoneFragment, show: Boolean): Any {
            // Only the description's visibility changes; its text comes from
            // onSecondStringChanged.
            fragment.binding.telephoneDescription.isVisible = show
            return Unit
        }
    }
}
