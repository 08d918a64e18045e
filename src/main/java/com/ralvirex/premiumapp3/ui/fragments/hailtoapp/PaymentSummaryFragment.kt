/*
 * The payment step of hail to app: shows the pre-authorised amount and the payment method, and
 * runs Pay, including a 3-D Secure page in a WebView when one is returned. The view model holds
 * the state. The fragment sets up the static UI, forwards Pay with the root view's size, and
 * applies seven observed values. The web layout starts hidden. It is shown when a 3-D Secure page
 * arrives or when the page state is LoadStarted or LoadFinished, and hidden on payment completion
 * or any other page state.
 */
package com.ralvirex.premiumapp3.ui.fragments.hailtoapp

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.PaymentSummaryScreenBinding
import com.ralvirex.premiumapp3.feeddata.ThreeDSecureResult
import com.ralvirex.premiumapp3.services.PaymentController
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.viewmodels.hailtoapp.PaymentSummaryViewModel

/**
 * Hail to app: the amount held and the payment method for the validated taxi; Pay confirms the
 * offer, through the 3-D Secure page when the card asks for it.
 */
class PaymentSummaryFragment : BaseBindingFragment<PaymentSummaryScreenBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: PaymentSummaryViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PaymentSummaryScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        with(binding) {
            progress.progress = 3
            // The 3-D Secure page runs with JavaScript on in this WebView, and its page events go
            // to PaymentController.PaymentWebClient.
            threeDSecurePage.settings.javaScriptEnabled = true
            threeDSecurePage.webViewClient = PaymentController.PaymentWebClient()
            webLayout.visibility = View.GONE
            payButton.setText(getString(R.string.payment_summary_pay))
            // The root view's current width and height, in pixels, are passed with each Pay click.
            payButton.setOnClickListener { viewModel.onPayClicked(root.width, root.height) }
        }
        with(viewModel) {
            val f = this@PaymentSummaryFragment
            primaryColourLiveData.observe(PaymentSummaryFunctionRouter(f, 0))
            priceTextLiveData.observe(PaymentSummaryFunctionRouter(f, 1))
            paymentUiLiveData.observe(PaymentSummaryFunctionRouter(f, 2))
            buttonStateLiveData.observe(PaymentSummaryFunctionRouter(f, 3))
            paymentCompletedLiveData.observe(PaymentSummaryFunctionRouter(f, 4))
            threeDSecurePageLiveData.observe(PaymentSummaryFunctionRouter(f, 5))
            threeDSecureStateLiveData.observe(PaymentSummaryFunctionRouter(f, 6))
        }
    }

    override fun onBackKeyPressed() = viewModel.onBackClicked()

    companion object {
        const val FRAGMENT_TAG = "PaymentSummaryFragment"

        // Hidden views are set to GONE, so they take up no space in the layout.
        private fun show(view: View, visible: Boolean) {
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }

        @JvmStatic fun updateColour(f: PaymentSummaryFragment, colour: Int): Any {
            // The Pay button is colored through setCardBackgroundColor, using a single-colour
            // state list.
            f.binding.payButton.setCardBackgroundColor(ColorStateList.valueOf(colour))
            return Unit
        }

        @JvmStatic fun updatePriceText(f: PaymentSummaryFragment, price: String): Any {
            f.binding.preAuthAmount.text = price
            return Unit
        }

        @JvmStatic fun updatePaymentUi(f: PaymentSummaryFragment, payment: PaymentSummaryViewModel.PaymentUi): Any {
            f.binding.paymentName.text = payment.name
            f.binding.paymentDescription.text = payment.description
            // The description text is always set, but a blank description (empty or only
            // whitespace) is hidden.
            show(f.binding.paymentDescription, payment.description.isNotBlank())
            return Unit
        }

        @JvmStatic fun updateButtonState(f: PaymentSummaryFragment, state: LoadingButton.State): Any {
            f.binding.payButton.setState(state)
            return Unit
        }

        @JvmStatic fun onPaymentCompleted(f: PaymentSummaryFragment, unit: Unit): Any {
            show(f.binding.webLayout, false)
            return Unit
        }

        @JvmStatic fun showThreeDSecurePage(f: PaymentSummaryFragment, page: ThreeDSecureResult.ThreeDSecurePage): Any {
            show(f.binding.webLayout, true)
            val data = page.data
            // The layout is shown first. With form data, the URL is opened by POST with that body;
            // without it, by a plain load.
            if (data != null) f.binding.threeDSecurePage.postUrl(page.url, data) else f.binding.threeDSecurePage.loadUrl(page.url)
            return Unit
        }

        @JvmStatic fun updateThreeDSecureState(f: PaymentSummaryFragment, state: PaymentController.ThreeDSecureState): Any {
            // The page stays visible only for LoadStarted and LoadFinished; every other state
            // hides the web layout.
            show(f.binding.webLayout, state == PaymentController.ThreeDSecureState.LoadStarted || state == PaymentController.ThreeDSecureState.LoadFinished)
            return Unit
        }
    }
}
