/*
 * Collects an e-mail address. Typing is sent on, and EmailViewModel's address, texts, error shake,
 * padding, colour and button state come back to the views. Each observer is built from
 * EmailCallbacks with this fragment and its own index, while keyboard hiding is observed directly.
 * The confirm button calls the view model directly. The view model is added as an observer of the
 * view's lifecycle only after the observers are attached.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.databinding.EmailBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.registration.EmailViewModel

/**
 * Asks for an e-mail address, for sign-in, sign-up, a reset or a change of address.
 */
class EmailFragment : BaseBindingFragment<EmailBinding>() {

    override val fragmentTag = "EmailFragment"

    private val viewModel: EmailViewModel by getViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = EmailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.emailConfirm.setOnClickListener { viewModel.onConfirmEmailClicked() }
        // Every edit, including one made by onStringChanged, passes on the whole field text.
        binding.emailInput.addTextChangedListener(object : TextWatcher() {
            override fun afterTextChanged(s: Editable) {
                EmailCallbacks(this@EmailFragment, 4).invoke(s.toString())
            }
        })
        with(viewModel) {
            emailLiveData.observe(EmailCallbacks(this@EmailFragment, 0))
            titleTextLiveData.observe(EmailCallbacks(this@EmailFragment, 1))
            confirmTextLiveData.observe(EmailCallbacks(this@EmailFragment, 2))
            emailErrorLiveData.observe(EmailCallbacks(this@EmailFragment, 3))
            topPaddingLiveData.observe(EmailCallbacks(this@EmailFragment, 5))
            primaryContrastColourLiveData.observe(EmailCallbacks(this@EmailFragment, 6))
            confirmEnabledLiveData.observe(EmailCallbacks(this@EmailFragment, 7))
            hideKeyboardLiveData.observe { binding.hideKeyboard() }
        }
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
    }

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    companion object {
        @JvmStatic
        fun onStringChanged(fragment: EmailFragment, email: String?): Any = with(fragment.binding.emailInput) {
            // The text is set only when it differs, so an address echoed back by the view model
            // does not call setText, refire the watcher and move the cursor. Null counts as empty,
            // so a null address leaves an empty field alone.
            if (text.toString() != email.orEmpty()) setText(email)
            Unit
        }

        @JvmStatic
        fun onIntValueChanged(fragment: EmailFragment, titleRes: Int): Any = fragment.binding.emailTitle.setText(titleRes)

        @JvmStatic
        fun onIntegerChanged(fragment: EmailFragment, confirmRes: Int): Any = fragment.binding.emailConfirm.setText(confirmRes)

        /**
         * Shakes the field sideways by 20 and then 10 pixels each way and ends at 0, so the field
         * returns to its place; the payload is ignored.
         */
        @JvmStatic
        fun onEventReceived(fragment: EmailFragment, unit: Unit?): Any =
            ObjectAnimator.ofFloat(fragment.binding.emailInput, View.TRANSLATION_X, 0f, 20f, -20f, 10f, -10f, 0f).start()

        @JvmStatic
        fun onSecondStringChanged(fragment: EmailFragment, email: String): Any = fragment.viewModel.onEmailTextChange(email)

        @JvmStatic
        fun onSecondIntegerChanged(fragment: EmailFragment, top: Int): Any = with(fragment.binding.root) {
            setPadding(paddingLeft, top, paddingRight, paddingBottom)
        }

        @JvmStatic
        fun onThirdIntegerChanged(fragment: EmailFragment, colour: Int): Any = fragment.binding.emailConfirm.setTextColor(colour)

        @JvmStatic
        fun onBooleanChanged(fragment: EmailFragment, enabled: Boolean): Any {
            // Only enables or disables the button; its text and colour come from the other
            // handlers.
            fragment.binding.emailConfirm.isEnabled = enabled
            return Unit
        }
    }
}
