/*
 * Asks for the password on PasswordLoginViewModel's behalf. The description is built once from the
 * view model, and typing and both links go to the view model. The view model's password, error
 * colour, button state, link visibility and padding come back through PasswordLoginCallbacks. The
 * confirm button reads the field directly and hands that text to onConfirmClicked. The view model
 * joins the view's lifecycle after the observers are attached.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.PasswordLoginBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.registration.PasswordLoginViewModel

/**
 * Asks for the password of the account the flow has found, with forgot-password and, for phone
 * sign-in, "use e-mail instead".
 */
class PasswordLoginFragment : BaseBindingFragment<PasswordLoginBinding>() {

    override val fragmentTag = "PasswordLoginFragment"

    private val viewModel: PasswordLoginViewModel by getViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PasswordLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // The string resource gets the e-mail as its argument when there is one and the phone
            // otherwise; with no description the text is null, and the next line hides the view.
            passwordLoginDescription.text = viewModel.description?.let { getString(it.stringRes, it.email ?: it.phone) }
            passwordLoginDescription.isVisible = viewModel.description != null
            // Sends the field's current text, so the password submitted is exactly what is on
            // screen at the tap.
            passwordLoginConfirm.setOnClickListener { viewModel.onConfirmClicked(passwordInput.text.toString()) }
            // Index 0 goes with the forgot-password view and 1 with use-e-mail-instead; one
            // listener class serves both.
            forgotPassword.setOnClickListener(PasswordLoginClickListener(this@PasswordLoginFragment, 0))
            useEmailInstead.setOnClickListener(PasswordLoginClickListener(this@PasswordLoginFragment, 1))
            passwordInput.addTextChangedListener(object : TextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    // Every edit, including one made by onStringChanged, passes the whole password
                    // text on with index 7.
                    PasswordLoginCallbacks(this@PasswordLoginFragment, 7).invoke(s.toString())
                }
            })
        }
        with(viewModel) {
            topPaddingLiveData.observe(PasswordLoginCallbacks(this@PasswordLoginFragment, 0))
            hideKeyboardLiveData.observe(PasswordLoginCallbacks(this@PasswordLoginFragment, 1))
            passwordLiveData.observe(PasswordLoginCallbacks(this@PasswordLoginFragment, 2))
            passwordErrorLiveData.observe(PasswordLoginCallbacks(this@PasswordLoginFragment, 3))
            submitAllowedLiveData.observe(PasswordLoginCallbacks(this@PasswordLoginFragment, 4))
            useEmailInstead.observe(PasswordLoginCallbacks(this@PasswordLoginFragment, 5))
            showForgotPassword.observe(PasswordLoginCallbacks(this@PasswordLoginFragment, 6))
        }
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
    }

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    companion object {
        @JvmStatic
        fun onIntegerChanged(fragment: PasswordLoginFragment, top: Int): Any = with(fragment.binding.root) {
            setPadding(paddingLeft, top, paddingRight, paddingBottom)
        }

        @JvmStatic
        fun onEventReceived(fragment: PasswordLoginFragment, unit: Unit?): Any = fragment.binding.hideKeyboard()

        @JvmStatic
        fun onStringChanged(fragment: PasswordLoginFragment, password: String?): Any = with(fragment.binding.passwordInput) {
            // Writes only when the text differs, so a password echoed back by the view model does
            // not refire the watcher or move the cursor; null is compared as empty.
            if (text.toString() != password.orEmpty()) setText(password)
            Unit
        }

        @JvmStatic
        fun onBooleanChanged(fragment: PasswordLoginFragment, error: Boolean): Any = with(fragment.binding.passwordInput) {
            // An error paints the text in the red colour resource; any other state resets it to
            // plain black, not to the theme's text colour.
            setTextColor(if (error) context.getColor(R.color.red) else Color.BLACK)
        }

        @JvmStatic
        fun onSecondBooleanChanged(fragment: PasswordLoginFragment, allowed: Boolean): Any {
            fragment.binding.passwordLoginConfirm.isEnabled = allowed
            return Unit
        }

        @JvmStatic
        fun onThirdBooleanChanged(fragment: PasswordLoginFragment, show: Boolean): Any {
            // False sets GONE, so the link takes no space while hidden.
            fragment.binding.useEmailInstead.isVisible = show
            return Unit
        }

        @JvmStatic
        fun onFourthBooleanChanged(fragment: PasswordLoginFragment, show: Boolean): Any {
            fragment.binding.forgotPassword.isVisible = show
            return Unit
        }

        @JvmStatic
        fun onSecondStringChanged(fragment: PasswordLoginFragment, password: String): Any = fragment.viewModel.onPasswordTextChange(password)

        /**
         * The tapped view is not used; the view model decides where a forgotten password leads.
         */
        @JvmStatic
        fun onViewClicked(fragment: PasswordLoginFragment, view: View) = fragment.viewModel.onForgottenPasswordClicked()

        @JvmStatic
        fun onSecondViewClicked(fragment: PasswordLoginFragment, view: View) = fragment.viewModel.onUseEmailClicked()
    }
}
