/*
 * Hosts one of two Stripe flows, chosen from the use case in the fragment's arguments. For the
 * take-payment use cases, the StripeController in Bootstrap's Stripe scope drives the fragment.
 * Otherwise the view model follows the fragment's lifecycle, builds the PaymentSheet and feeds the
 * hide-toast flag. The branch is taken twice: in onCreate for setup and in onViewCreated for the
 * observer.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.databinding.AddStripeCardBinding
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.PresentationController.UseCase
import com.ralvirex.premiumapp3.services.StripeController
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddStripeCardViewModel

/**
 * Hosts Stripe's sheets: adding a card through the PaymentSheet (job P2, Stripe gateway), or, for
 * the take-payment use cases, confirming a booking's payment intent (job P6). Stripe's launchers
 * are built here before the screen starts, as Stripe requires.
 */
class AddStripeCardFragment : BaseBindingFragment<AddStripeCardBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: AddStripeCardViewModel by viewModels()

    /**
     * This is re-read from arguments on every access. Missing arguments or any other use case give
     * false, which selects the add-card flow.
     */
    private val isTakePayment: Boolean
        get() = TAKE_PAYMENT.any { it == arguments?.getSerializable(PresentationController.USE_CASE) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isTakePayment) {
            Bootstrap.get<StripeController>(Bootstrap.STRIPE_SCOPE).takePayment(this)
        } else {
            // The view model observes the fragment's lifecycle here, not the view's, because it is
            // set up in onCreate.
            lifecycle.addObserver(viewModel)
            viewModel.initStripePaymentSheet(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AddStripeCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the add-card flow observes this, since the view model is set up only in that branch
        // of onCreate.
        if (!isTakePayment) {
            viewModel.hideToastLiveData.observe { shouldHideToast = it }
        }
    }

    companion object {
        const val FRAGMENT_TAG = "AddStripeCardFragment"

        /**
         * Every use case in this list sends the fragment down the take-payment path.
         */
        private val TAKE_PAYMENT = listOf(UseCase.StripeTakePayment, UseCase.StripeTakePaymentHailToApp, UseCase.StripeTakePaymentPayAtEnd)
    }
}
