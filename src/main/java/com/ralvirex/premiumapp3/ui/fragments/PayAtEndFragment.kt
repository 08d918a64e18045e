/*
 * Runs the pay-at-end screen. Over twenty PayAtEndViewModel streams are observed, and companion
 * functions apply each value to the binding. Four router kinds connect views and streams to those
 * functions, each built with this fragment and an index: PayAtEndClickRouter,
 * PayAtEndFunctionRouter, PayAtEndModelFunctionRouter and PayAtEndChangeObserver. The region
 * comments group the functions under the same names. A 3-D Secure step shows a WebView layer,
 * which is hidden again on completion, on failure or on any state other than a load in progress.
 * Once paid, Pay becomes Done and the receipt fades in.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.PayAtEndScreenBinding
import com.ralvirex.premiumapp3.feeddata.ThreeDSecureResult
import com.ralvirex.premiumapp3.services.PaymentController
import com.ralvirex.premiumapp3.viewmodels.PayAtEndViewModel

/**
 * Paying a finished journey (PayAtEndViewModel): the driver, the fare and total, the tip, the
 * payment method, Pay, the 3-D Secure page when the card asks for it, and the receipt when paid.
 */
class PayAtEndFragment : BaseBindingFragment<PayAtEndScreenBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    /**
     * A null-tolerant binding for callbacks that may run after the view is destroyed, such as the
     * receipt fade's update listener.
     */
    private val bindingOrNull: PayAtEndScreenBinding?
        get() = _binding

    private val viewModel: PayAtEndViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PayAtEndScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(viewModel)

        with(binding) {
            agreeButtonText.setText(R.string.pay_at_end_pay)
            noTip.setText(R.string.pay_at_end_no_tip)
            customTip.setText(R.string.pay_at_end_custom_tip)
            // The 3-D Secure page loaded into this WebView can run scripts, and its navigation
            // callbacks go to PaymentWebClient.
            threeDSecurePage.settings.javaScriptEnabled = true
            threeDSecurePage.webViewClient = PaymentController.PaymentWebClient()
            // Both layers start hidden. The 3-D Secure layer waits for a page or load state, and
            // the custom tip entry waits until Custom is tapped.
            webLayout.visibility = View.GONE
            customTipHolder.visibility = View.GONE
            // A view's position in this list is its router index: payNow 0, driverCard 1,
            // paymentCard 2, noTip 3, customTip 4, FareSubText 5, payAtEndSubTitle 6, divider 7,
            // fareToPay 8 and content 9. Reordering the list changes what each view does.
            val clicks = listOf<View>(payNow, driverCard, paymentCard, noTip, customTip, FareSubText, payAtEndSubTitle, divider, fareToPay, content)
            clicks.forEachIndexed { index, v -> v.setOnClickListener(PayAtEndClickRouter(this@PayAtEndFragment, index)) }
            // Preset tips select by position 0 to 2, while the no-tip path passes -1.
            listOf(tipOne, tipTwo, tipThree).forEachIndexed { index, tip -> tip.setOnClickListener { viewModel.onTipSelected(index) } }
            // Index 3 is noTip's position, so clearing the custom tip takes the same route as
            // tapping No tip.
            clearCustomTip.setOnClickListener(PayAtEndClickRouter(this@PayAtEndFragment, 3))
            customTipEntry.customTipConfirm.setOnClickListener {
                // The raw input text is passed on unparsed, and an empty entry is passed as an
                // empty string.
                PayAtEndModelFunctionRouter(this@PayAtEndFragment, viewModel, 0).invoke(customTipEntry.customTipInput.text.toString())
            }
            // Posted so that the size is read after layout, when width and height are set. The
            // binding is re-read because the view may be gone by the time this runs.
            root.post { _binding?.let { viewModel.setBrowserSize(it.root.width, it.root.height) } }
        }

        with(viewModel) {
            val f = this@PayAtEndFragment
            // Indices 0 to 17 follow the order of the functions listed in the
            // PayAtEndFunctionRouter region.
            totalsLiveData.observe(PayAtEndFunctionRouter(f, 0))
            loadingLiveData.observe(PayAtEndFunctionRouter(f, 1))
            primaryColourLiveData.observe(PayAtEndFunctionRouter(f, 2))
            dismissLiveData.observe(PayAtEndFunctionRouter(f, 3))
            tipVisibleLiveData.observe(PayAtEndFunctionRouter(f, 4))
            vehicleImageLiveData.observe(PayAtEndFunctionRouter(f, 5))
            payEnabledLiveData.observe(PayAtEndFunctionRouter(f, 6))
            titleLiveData.observe(PayAtEndFunctionRouter(f, 7))
            vendorLiveData.observe(PayAtEndFunctionRouter(f, 8))
            displayPaymentLiveData.observe(PayAtEndFunctionRouter(f, 9))
            paymentCompletedLiveData.observe(PayAtEndFunctionRouter(f, 10))
            threeDSecurePageLiveData.observe(PayAtEndFunctionRouter(f, 11))
            primaryContrastColourLiveData.observe(PayAtEndFunctionRouter(f, 12))
            currencySymbolLiveData.observe(PayAtEndFunctionRouter(f, 13))
            threeDSecureStateLiveData.observe(PayAtEndFunctionRouter(f, 14))
            displayTipLiveData.observe(PayAtEndFunctionRouter(f, 15))
            termsVisibleLiveData.observe(PayAtEndFunctionRouter(f, 16))
            errorLiveData.observe(PayAtEndFunctionRouter(f, 17))
            // Goes through the router that also carries the ViewModel, with index 1; the custom
            // tip confirm uses index 0 of the same kind.
            displayPriceLiveData.observe(PayAtEndModelFunctionRouter(f, this, 1))
            // These two streams are observed with viewLifecycleOwner passed explicitly, unlike the
            // ones above.
            paymentMethodRequestedLiveData.observe(viewLifecycleOwner, PayAtEndChangeObserver(f, 0))
            paymentFailedLiveData.observe(viewLifecycleOwner, PayAtEndChangeObserver(f, 1))
            // The fare asks for an app-initiated purchase: the card SDK takes it with this screen's activity.
            appInitiatedPurchaseLiveData.observe(viewLifecycleOwner) { PaymentController.takeJudoPayment(requireActivity(), paymentLauncher) }
        }
    }

    /** The card SDK's screen for an app-initiated purchase (e.g. Google Pay); its result goes to PaymentController. */
    private val paymentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onPaymentActivityResult)

    /**
     * Back behaves like closing; the ViewModel decides what follows.
     */
    override fun onBackKeyPressed() = viewModel.onCloseClicked()

    companion object {
        const val FRAGMENT_TAG = "PayAtEndFragment"

        // Target of paymentLauncher; the activity result is handed to PaymentController unchanged.
        @JvmStatic fun onPaymentActivityResult(result: ActivityResult) = PaymentController.onGooglePayResult(result)

        private fun show(view: View, visible: Boolean) {
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }

        // region PayAtEndClickRouter
        @JvmStatic fun onPayClicked(f: PayAtEndFragment, view: View) = f.viewModel.onPayClicked()
        @JvmStatic fun onCloseClicked(f: PayAtEndFragment, view: View) = f.viewModel.onCloseClicked()
        @JvmStatic fun onPaymentMethodClicked(f: PayAtEndFragment, view: View) = f.viewModel.onPaymentMethodClicked()
        // Choosing no tip also collapses the custom entry; -1 is the selection updateDisplayTip
        // colours as no tip.
        @JvmStatic fun onNoTipClicked(f: PayAtEndFragment, view: View) {
            show(f.binding.customTipHolder, false)
            f.viewModel.onTipSelected(-1)
        }
        @JvmStatic fun onCustomTipClicked(f: PayAtEndFragment, view: View) = show(f.binding.customTipHolder, true)
        @JvmStatic fun onTermsClicked(f: PayAtEndFragment, view: View) = f.presentationController.showCustomTab(f.settingsController.termsURL)
        @JvmStatic fun onHelpClicked(f: PayAtEndFragment, view: View) = f.presentationController.callTelephoneNumber()
        @JvmStatic fun onRetryClicked(f: PayAtEndFragment, view: View) = f.viewModel.onRetryClicked()
        // Toggles the holder: VISIBLE becomes GONE, and GONE or INVISIBLE becomes VISIBLE.
        @JvmStatic fun onReceiptClicked(f: PayAtEndFragment, view: View) = show(f.binding.paymentInfoHolder, f.binding.paymentInfoHolder.visibility != View.VISIBLE)
        @JvmStatic fun onDoneClicked(f: PayAtEndFragment, view: View) = f.viewModel.onDoneClicked()
        // endregion

        // region PayAtEndFunctionRouter
        @JvmStatic fun updateTotals(f: PayAtEndFragment, totals: Pair<*, *>): Any {
            // A null half clears its text view; any other value is shown through toString.
            f.binding.fareBeforeLoyalty.text = totals.first?.toString()
            f.binding.fareToPay.text = totals.second?.toString()
            return Unit
        }
        @JvmStatic fun updateLoading(f: PayAtEndFragment, loading: Boolean): Any {
            f.binding.payNow.isEnabled = !loading
            // While loading, Pay is disabled and its label switches to the paying text.
            f.binding.agreeButtonText.setText(if (loading) R.string.pay_at_end_paying else R.string.pay_at_end_pay)
            return Unit
        }
        @JvmStatic fun updateAccentColour(f: PayAtEndFragment, colour: Int): Any {
            f.binding.payNow.setCardBackgroundColor(colour)
            return Unit
        }
        @JvmStatic fun onDismissRequested(f: PayAtEndFragment, unit: Unit): Any = f.presentationController.popBackStack()
        @JvmStatic fun updateTipVisibility(f: PayAtEndFragment, visible: Boolean): Any {
            show(f.binding.tipping, visible)
            // Returns show's Unit; the Any return type only needs a value.
            return show(f.binding.tipChooserHolder, visible)
        }
        @JvmStatic fun updateVehicleImage(f: PayAtEndFragment, image: Bitmap): Any {
            f.binding.driverImage.setImageBitmap(image)
            // The loading view is hidden once the image arrives.
            return show(f.binding.driverImageLoading, false)
        }
        @JvmStatic fun updatePayEnabled(f: PayAtEndFragment, enabled: Boolean): Any {
            f.binding.payNow.isEnabled = enabled
            // A disabled Pay button is drawn at DISABLED_ALPHA (0.5) opacity.
            f.binding.payNow.alpha = if (enabled) 1f else DISABLED_ALPHA
            return Unit
        }
        @JvmStatic fun updateTitleText(f: PayAtEndFragment, title: String): Any {
            f.binding.payAtEndTitle.text = title
            return show(f.binding.driverNameLoading, false)
        }
        @JvmStatic fun updateVendorText(f: PayAtEndFragment, vendor: String): Any = f.binding.payAtEndCarDetails.setText(vendor)
        @JvmStatic fun updateDisplayPayment(f: PayAtEndFragment, payment: PayAtEndViewModel.DisplayPayment): Any {
            f.binding.txtPaymentTitle.text = payment.title
            f.binding.txtPaymentDescription.text = payment.description
            // A null or blank description is hidden rather than shown empty.
            return show(f.binding.txtPaymentDescription, !payment.description.isNullOrBlank())
        }
        @JvmStatic fun onPaymentCompleted(f: PayAtEndFragment, unit: Unit): Any {
            show(f.binding.webLayout, false)
            f.binding.payAtEndSubTitle.setText(R.string.pay_at_end_paid)
            f.binding.agreeButtonText.setText(R.string.pay_at_end_done)
            f.binding.payNow.isEnabled = true
            f.binding.payNow.alpha = 1f
            // After payment, Pay uses router index 9 instead of the index 0 it was given in
            // onViewCreated, so later taps no longer take the pay route.
            f.binding.payNow.setOnClickListener(PayAtEndClickRouter(f, 9))
            // The receipt slides in.
            ValueAnimator.ofFloat(0f, 1f).apply {
                // bindingOrNull makes frames that arrive after the view is destroyed do nothing.
                // The animator runs with ValueAnimator's default duration.
                addUpdateListener { f.bindingOrNull?.paymentInfoOuterHolder?.alpha = it.animatedValue as Float }
                start()
            }
            return Unit
        }
        @JvmStatic fun showThreeDSecurePage(f: PayAtEndFragment, page: ThreeDSecureResult.ThreeDSecurePage): Any {
            show(f.binding.webLayout, true)
            val data = page.data
            // With form data the URL is opened by POST carrying that data; otherwise it is a plain
            // GET.
            if (data != null) f.binding.threeDSecurePage.postUrl(page.url, data) else f.binding.threeDSecurePage.loadUrl(page.url)
            return Unit
        }
        @JvmStatic fun updateTextColour(f: PayAtEndFragment, colour: Int): Any = f.binding.agreeButtonText.setTextColor(colour)
        @JvmStatic fun updateCurrencySymbol(f: PayAtEndFragment, symbol: String): Any = f.binding.customTipEntry.customTipInput.setHint(symbol)
        @JvmStatic fun updateThreeDSecureState(f: PayAtEndFragment, state: PaymentController.ThreeDSecureState): Any = when (state) {
            // Only the two load states keep the layer visible; every other state hides it.
            PaymentController.ThreeDSecureState.LoadStarted, PaymentController.ThreeDSecureState.LoadFinished -> show(f.binding.webLayout, true)
            else -> show(f.binding.webLayout, false)
        }
        @JvmStatic fun updateDisplayTip(f: PayAtEndFragment, tip: PayAtEndViewModel.DisplayTip): Any {
            val context = f.requireContext()
            listOf<TextView>(f.binding.tipOne, f.binding.tipTwo, f.binding.tipThree).forEachIndexed { index, view ->
                view.text = tip.presets.getOrNull(index)
                show(view, index < tip.presets.size)
                // The slot whose index equals tip.selected is coloured as selected; a selection of
                // -1 colours noTip instead.
                view.setTextColor(ContextCompat.getColor(context, if (tip.selected == index) R.color.tip_text_selected else R.color.text_header))
            }
            f.binding.noTip.setTextColor(ContextCompat.getColor(context, if (tip.selected == -1) R.color.tip_text_selected else R.color.text_header))
            return Unit
        }
        @JvmStatic fun updateTermsVisibility(f: PayAtEndFragment, visible: Boolean): Any = show(f.binding.FareSubText, visible)
        @JvmStatic fun updateErrorText(f: PayAtEndFragment, error: String): Any {
            f.binding.fareSubTextLoyalty.text = error
            // A blank error hides the line, so an empty string clears a shown error.
            return show(f.binding.fareSubTextLoyalty, error.isNotBlank())
        }
        // endregion

        // region PayAtEndModelFunctionRouter
        @JvmStatic fun onCustomTipEntered(f: PayAtEndFragment, viewModel: PayAtEndViewModel, value: String): Any {
            // The ViewModel is told first, then the raw text is echoed as the current tip.
            viewModel.onCustomTipEntered(value)
            f.binding.currentTip.text = value
            return Unit
        }
        @JvmStatic fun updateDisplayPrice(f: PayAtEndFragment, viewModel: PayAtEndViewModel, price: PayAtEndViewModel.DisplayPrice): Any {
            f.binding.tippingAmountName.text = price.total
            return Unit
        }
        // endregion

        // region PayAtEndChangeObserver
        @JvmStatic fun onPaymentMethodRequested(f: PayAtEndFragment, unit: Unit) = f.viewModel.onPaymentMethodClicked()
        // A failed payment hides the 3-D Secure layer.
        @JvmStatic fun onPaymentFailed(f: PayAtEndFragment, unit: Unit) = show(f.binding.webLayout, false)
        // endregion

        private const val DISABLED_ALPHA = 0.5f
    }
}
