/*
 * Collects a first and last name for NameViewModel. Each edit in either field sends both names.
 * The view model's names, title, button text and state, padding and description visibility come
 * back through NameCallbacks. Field errors use NameObserver with the standard LiveData observe and
 * the view's lifecycle owner, unlike the other values. The companion's private EditText helpers
 * keep the fields from echoing their own text and turn any error signal into one fixed message.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.databinding.NameBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.registration.NameViewModel

/**
 * Asks for the first and last name; a blank one is marked when the controller rejects it.
 */
class NameFragment : BaseBindingFragment<NameBinding>() {

    override val fragmentTag = "NameFragment"

    private val viewModel: NameViewModel by getViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = NameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nameConfirm.setOnClickListener { viewModel.onConfirmClicked() }
        // One watcher serves both fields and always reads both, so the view model gets the full
        // pair: typing "A" into the first name while the last name is empty sends ("A", "").
        val watcher = object : TextWatcher() {
            override fun afterTextChanged(s: Editable) {
                viewModel.onTextChanged(binding.firstNameInput.text.toString(), binding.lastNameInput.text.toString())
            }
        }
        binding.firstNameInput.addTextChangedListener(watcher)
        binding.lastNameInput.addTextChangedListener(watcher)
        with(viewModel) {
            titleTextLiveData.observe(NameCallbacks(this@NameFragment, 0))
            hideKeyboardLiveData.observe(NameCallbacks(this@NameFragment, 1))
            firstNameLiveData.observe(NameCallbacks(this@NameFragment, 2))
            lastNameLiveData.observe(NameCallbacks(this@NameFragment, 3))
            confirmTextLiveData.observe(NameCallbacks(this@NameFragment, 4))
            topPaddingLiveData.observe(NameCallbacks(this@NameFragment, 5))
            confirmEnabledLiveData.observe(NameCallbacks(this@NameFragment, 6))
            showDescriptionLiveData.observe(NameCallbacks(this@NameFragment, 7))
            // Observed through LiveData.observe with the view's lifecycle owner, so these
            // observers are removed when the view is destroyed.
            setFirstNameErrorLiveData.observe(viewLifecycleOwner, NameObserver(this@NameFragment, 0))
            setLastNameErrorLiveData.observe(viewLifecycleOwner, NameObserver(this@NameFragment, 1))
        }
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
    }

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    companion object {
        private fun EditText.showText(value: String?) {
            // Writes only when the text differs, so a value the view model echoes back does not
            // refire the watcher or move the cursor; null is compared as empty.
            if (text.toString() != value.orEmpty()) setText(value)
        }

        /**
         * An empty message marks the field, null clears it.
         */
        private fun EditText.showError(message: String?) {
            // The message itself is never displayed: any non-null value, empty or not, shows the
            // error_no_name string, and null removes the error.
            error = message?.let { context.getString(com.ralvirex.premiumapp3.R.string.error_no_name) }
        }

        @JvmStatic
        fun onIntegerChanged(fragment: NameFragment, titleRes: Int): Any = fragment.binding.nameTitle.setText(titleRes)

        @JvmStatic
        fun onEventReceived(fragment: NameFragment, unit: Unit?): Any = fragment.binding.hideKeyboard()

        @JvmStatic
        fun onStringChanged(fragment: NameFragment, firstName: String?): Any = fragment.binding.firstNameInput.showText(firstName)

        @JvmStatic
        fun onSecondStringChanged(fragment: NameFragment, lastName: String?): Any = fragment.binding.lastNameInput.showText(lastName)

        @JvmStatic
        fun onSecondIntegerChanged(fragment: NameFragment, confirmRes: Int): Any = fragment.binding.nameConfirm.setText(confirmRes)

        /**
         * Keeps the layout's side and bottom padding and replaces only the top.
         */
        @JvmStatic
        fun onThirdIntegerChanged(fragment: NameFragment, top: Int): Any = with(fragment.binding.root) {
            setPadding(paddingLeft, top, paddingRight, paddingBottom)
        }

        @JvmStatic
        fun onBooleanChanged(fragment: NameFragment, enabled: Boolean): Any {
            // Only the enabled state changes here; the label comes from onSecondIntegerChanged.
            fragment.binding.nameConfirm.isEnabled = enabled
            return Unit
        }

        @JvmStatic
        fun onSecondBooleanChanged(fragment: NameFragment, show: Boolean): Any {
            // False sets GONE, so the description frees its space.
            fragment.binding.nameDescription.isVisible = show
            return Unit
        }

        @JvmStatic
        fun onStringObserved(fragment: NameFragment, message: String?) = fragment.binding.firstNameInput.showError(message)

        @JvmStatic
        fun onSecondStringObserved(fragment: NameFragment, message: String?) = fragment.binding.lastNameInput.showError(message)
    }
}
