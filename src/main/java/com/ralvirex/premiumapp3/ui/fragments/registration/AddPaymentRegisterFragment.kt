/*
 * Shows the payment choices offered after sign-up. Four buttons (card, PayPal, Google Pay, skip)
 * go to the view model through AddPaymentRegisterClickListener wrappers with indexes 0 to 3. Four
 * streams set the top padding, hide the keyboard and toggle the Google Pay and PayPal buttons. The
 * back key acts as skip.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.databinding.AddPaymentRegisterBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.registration.AddPaymentRegisterCardViewModel

/**
 * Offers a payment method right after sign-up: a card, PayPal or Google Pay, or skip.
 */
class AddPaymentRegisterFragment : BaseBindingFragment<AddPaymentRegisterBinding>() {

    override val fragmentTag = "AddPaymentRegisterFragment"

    private val viewModel: AddPaymentRegisterCardViewModel by getViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AddPaymentRegisterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The four click wrappers differ only in their index.
        with(binding) {
            addPaymentRegisterCard.setOnClickListener(AddPaymentRegisterClickListener(this@AddPaymentRegisterFragment, 0))
            addPaymentRegisterPaypal.setOnClickListener(AddPaymentRegisterClickListener(this@AddPaymentRegisterFragment, 1))
            addPaymentRegisterGooglePay.setOnClickListener(AddPaymentRegisterClickListener(this@AddPaymentRegisterFragment, 2))
            addPaymentRegisterSkip.setOnClickListener(AddPaymentRegisterClickListener(this@AddPaymentRegisterFragment, 3))
        }
        // The observers are registered before the view model starts following the view's
        // lifecycle.
        with(viewModel) {
            topPaddingLiveData.observe(AddPaymentRegisterCallbacks(this@AddPaymentRegisterFragment, 0))
            hideKeyboardLiveData.observe(AddPaymentRegisterCallbacks(this@AddPaymentRegisterFragment, 1))
            setGoogleVisibility.observe(AddPaymentRegisterCallbacks(this@AddPaymentRegisterFragment, 2))
            setPayPalVisibility.observe(AddPaymentRegisterCallbacks(this@AddPaymentRegisterFragment, 3))
        }
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
    }

    override fun onBackKeyPressed() {
        // Back does not leave the flow differently from the skip button; it calls the same method.
        viewModel.onSkipClicked()
    }

    companion object {
        @JvmStatic
        fun onIntegerChanged(fragment: AddPaymentRegisterFragment, top: Int): Any = with(fragment.binding.root) {
            // Only the top padding is replaced; the other sides keep their current padding.
            setPadding(paddingLeft, top, paddingRight, paddingBottom)
        }

        @JvmStatic
        fun onEventReceived(fragment: AddPaymentRegisterFragment, unit: Unit?): Any = fragment.binding.hideKeyboard()

        @JvmStatic
        fun onBooleanChanged(fragment: AddPaymentRegisterFragment, visible: Boolean): Any {
            fragment.binding.addPaymentRegisterGooglePay.isVisible = visible
            return Unit
        }

        @JvmStatic
        fun onSecondBooleanChanged(fragment: AddPaymentRegisterFragment, visible: Boolean): Any {
            fragment.binding.addPaymentRegisterPaypal.isVisible = visible
            return Unit
        }

        @JvmStatic
        fun onViewClicked(fragment: AddPaymentRegisterFragment, view: View) = fragment.viewModel.onAddCardClicked()

        @JvmStatic
        fun onSecondViewClicked(fragment: AddPaymentRegisterFragment, view: View) = fragment.viewModel.onAddPayPalClicked()

        @JvmStatic
        fun onThirdViewClicked(fragment: AddPaymentRegisterFragment, view: View) = fragment.viewModel.onGooglePayClicked()

        @JvmStatic
        fun onFourthViewClicked(fragment: AddPaymentRegisterFragment, view: View) = fragment.viewModel.onSkipClicked()
    }
}
