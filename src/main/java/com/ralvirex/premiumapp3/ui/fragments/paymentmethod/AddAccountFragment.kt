/*
 * Collects a business account number and password and hands them to the view model to check and
 * save. One watcher instance is attached to both fields; any change re-reads both values through
 * onStringChanged. Confirm also reads both fields directly. Six observed values each get a
 * numbered callback, and the companion handlers enable Confirm, set the root's top padding, hide
 * the keyboard, store shouldHideToast, and set Confirm's tint and text colour.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.databinding.AddAccountBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddAccountViewModel

/**
 * Adds a business account (job P4): account number and password are validated, then saved.
 */
class AddAccountFragment : BaseBindingFragment<AddAccountBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: AddAccountViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AddAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(viewModel)

        // The text passed in is not used further, because onStringChanged reads both fields again;
        // this way the view model always gets the current number and password together.
        val onTextChanged = AddAccountFragmentCallbacks(this, 0)
        val watcher = object : TextWatcher() {
            override fun afterTextChanged(s: Editable) {
                onTextChanged.invoke(s.toString())
            }
        }
        // The same watcher serves both fields, so it cannot tell which field changed and always
        // sends both.
        binding.accountId.setCustomTextWatcher(watcher)
        binding.accountPassword.setCustomTextWatcher(watcher)
        binding.addAccountConfirm.setOnClickListener {
            viewModel.onConfirmClicked(binding.accountId.getText(), binding.accountPassword.getText())
        }

        with(viewModel) {
            accountSubmittableLiveData.observe(AddAccountFragmentCallbacks(this@AddAccountFragment, 1))
            topPaddingLiveData.observe(AddAccountFragmentCallbacks(this@AddAccountFragment, 2))
            hideKeyboardLiveData.observe(AddAccountFragmentCallbacks(this@AddAccountFragment, 3))
            hideToastLiveData.observe(AddAccountFragmentCallbacks(this@AddAccountFragment, 4))
            primaryColourStateListLiveData.observe(AddAccountFragmentCallbacks(this@AddAccountFragment, 5))
            primaryContrastColourLiveData.observe(AddAccountFragmentCallbacks(this@AddAccountFragment, 6))
        }
    }

    override fun onBackKeyPressed() {
        // Back goes to the view model together with whether the fragment is visible.
        viewModel.onBackClicked(isVisible)
    }

    companion object {
        const val FRAGMENT_TAG = "AddAccountFragment"

        /** Either field changed. */
        @JvmStatic
        fun onStringChanged(fragment: AddAccountFragment, text: String): Any =
            fragment.viewModel.onAccountProvidedChanged(fragment.binding.accountId.getText(), fragment.binding.accountPassword.getText())

        @JvmStatic
        fun onBooleanChanged(fragment: AddAccountFragment, isSubmittable: Boolean): Any = run {
            fragment.binding.addAccountConfirm.isEnabled = isSubmittable
        }

        @JvmStatic
        fun onIntegerChanged(fragment: AddAccountFragment, topPadding: Int): Any = with(fragment.binding.root) {
            // Only the top padding changes; left, right and bottom keep their values. For example,
            // a topPadding of 48 on a root padded 16 on every side gives 16, 48, 16, 16.
            setPadding(paddingLeft, topPadding, paddingRight, paddingBottom)
        }

        @JvmStatic
        fun onEventReceived(fragment: AddAccountFragment, event: Unit): Any = fragment.binding.hideKeyboard()

        @JvmStatic
        fun onSecondBooleanChanged(fragment: AddAccountFragment, shouldHideToast: Boolean): Any = run {
            // Only stores the flag on the fragment; nothing here shows or hides a toast.
            fragment.shouldHideToast = shouldHideToast
        }

        @JvmStatic
        fun onColorStateListChanged(fragment: AddAccountFragment, colour: ColorStateList): Any = run {
            // The whole tint list is replaced, so the colours for each state, such as disabled,
            // come from the view model's list.
            fragment.binding.addAccountConfirm.backgroundTintList = colour
        }

        @JvmStatic
        fun onSecondIntegerChanged(fragment: AddAccountFragment, colour: Int): Any = fragment.binding.addAccountConfirm.setTextColor(colour)
    }
}
