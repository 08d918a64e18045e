/*
 * Takes a new password twice, shows the rules it must meet, and lets the view model judge both
 * fields. One TextWatcher watches both inputs. onFourthStringChanged clears both error colours and
 * passes both current texts to the view model. The view model sends back the title, field texts,
 * rules, per-field errors, button state and top padding through SetPasswordFunction instances
 * built with this fragment and an index. Two plain lambdas cover the rule-loading spinner and
 * keyboard hiding. Field texts written back are guarded, so setting them does not re-fire the
 * watcher in a loop.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.SetPasswordBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.registration.SetPasswordViewModel

/**
 * Sets a new password, entered twice, under the rules the backend gives.
 */
class SetPasswordFragment : BaseBindingFragment<SetPasswordBinding>() {

    override val fragmentTag = "SetPasswordFragment"

    private val viewModel: SetPasswordViewModel by getViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SetPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setPasswordConfirm.setOnClickListener { viewModel.onConfirmClicked() }
        // One watcher instance serves both fields; afterTextChanged receives only the edited
        // field's text and cannot tell which field it came from.
        val watcher = object : TextWatcher() {
            override fun afterTextChanged(s: Editable) {
                SetPasswordFunction(this@SetPasswordFragment, 7).invoke(s.toString())
            }
        }
        binding.newPasswordInput.addTextChangedListener(watcher)
        binding.confirmPasswordInput.addTextChangedListener(watcher)
        with(viewModel) {
            titleTextLiveData.observe(SetPasswordFunction(this@SetPasswordFragment, 0))
            newPasswordLiveData.observe(SetPasswordFunction(this@SetPasswordFragment, 1))
            confirmPasswordLiveData.observe(SetPasswordFunction(this@SetPasswordFragment, 2))
            getPasswordRequirements().observe(SetPasswordFunction(this@SetPasswordFragment, 3))
            newPasswordErrorLiveData.observe(SetPasswordFunction(this@SetPasswordFragment, 4))
            confirmPasswordErrorLiveData.observe(SetPasswordFunction(this@SetPasswordFragment, 5))
            changePasswordConfirmLiveData.observe(SetPasswordFunction(this@SetPasswordFragment, 6))
            confirmTextLiveData.observe(SetPasswordFunction(this@SetPasswordFragment, 8))
            topPaddingLiveData.observe(SetPasswordFunction(this@SetPasswordFragment, 9))
            // The spinner shows only when the value is exactly false; true and null both hide it.
            getPasswordValidation().observe { ready -> binding.passwordRulesProgress.isVisible = ready == false }
            hideKeyboardLiveData.observe { binding.hideKeyboard() }
        }
        // Added after every observer, so lifecycle events replayed to the view model find them
        // registered.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
    }

    override fun onBackKeyPressed() {
        // Fragment's isVisible, not the View extension, tells the view model whether this page is
        // shown.
        viewModel.onBackClicked(isVisible)
    }

    companion object {
        private fun EditText.showText(value: String?) {
            // Skips setText when the field already holds the value, with null counting as empty.
            // Without this check, writing a value back would fire the watcher and call the view
            // model, which could echo the text again and reset the cursor. For example: field
            // "abc" with value "abc" makes no call; an empty field with value null makes no call;
            // field "abc" with value null clears the field.
            if (text.toString() != value.orEmpty()) setText(value)
        }

        private fun EditText.showError(error: Boolean) =
            setTextColor(if (error) context.getColor(R.color.red) else Color.BLACK)

        @JvmStatic
        fun onFirstIntegerChanged(fragment: SetPasswordFragment, titleRes: Int): Any = fragment.binding.setPasswordTitle.setText(titleRes)

        @JvmStatic
        fun onFirstStringChanged(fragment: SetPasswordFragment, password: String?): Any = fragment.binding.newPasswordInput.showText(password)

        @JvmStatic
        fun onSecondStringChanged(fragment: SetPasswordFragment, password: String?): Any = fragment.binding.confirmPasswordInput.showText(password)

        @JvmStatic
        fun onThirdStringChanged(fragment: SetPasswordFragment, requirements: String?): Any {
            fragment.binding.passwordRequirements.text = requirements
            return Unit
        }

        @JvmStatic
        fun onFirstBooleanChanged(fragment: SetPasswordFragment, error: Boolean): Any = fragment.binding.newPasswordInput.showError(error)

        @JvmStatic
        fun onSecondBooleanChanged(fragment: SetPasswordFragment, error: Boolean): Any = fragment.binding.confirmPasswordInput.showError(error)

        @JvmStatic
        fun onThirdBooleanChanged(fragment: SetPasswordFragment, enabled: Boolean): Any {
            // Only the enabled state changes here; the button text comes from
            // onSecondIntegerChanged.
            fragment.binding.setPasswordConfirm.isEnabled = enabled
            return Unit
        }

        /**
         * Either field changed; both are handed on, and both lose their error colour.
         */
        @JvmStatic
        fun onFourthStringChanged(fragment: SetPasswordFragment, text: String): Any = with(fragment.binding) {
            newPasswordInput.showError(false)
            confirmPasswordInput.showError(false)
            fragment.viewModel.onTextChange(newPasswordInput.text.toString(), confirmPasswordInput.text.toString())
        }

        @JvmStatic
        fun onSecondIntegerChanged(fragment: SetPasswordFragment, confirmRes: Int): Any = fragment.binding.setPasswordConfirm.setText(confirmRes)

        @JvmStatic
        fun onThirdIntegerChanged(fragment: SetPasswordFragment, top: Int): Any = with(fragment.binding.root) {
            setPadding(paddingLeft, top, paddingRight, paddingBottom)
        }
    }
}
