/*
 * The in-taxi step of hail to app: ticks for the location and payment checks, and a Pay with app
 * button. The view model is tied to the view lifecycle and emits the button colour and the two
 * tick flags. The location flag is observed three ways: it sets the location tick directly, its
 * inverse is sent to one numbered callback, and the raw value is sent to another. The payment flag
 * only sets the payment tick.
 */
package com.ralvirex.premiumapp3.ui.fragments.hailtoapp

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.map
import com.ralvirex.premiumapp3.databinding.InTaxiBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.viewmodels.hailtoapp.InTaxiViewModel

/**
 * Hail to app, in the taxi: the location and payment checks, then pay with the app.
 */
class InTaxiFragment : BaseBindingFragment<InTaxiBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: InTaxiViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = InTaxiBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        binding.payWithApp.setOnClickListener { viewModel.onPayWithAppClicked() }
        binding.inTaxiClose.setOnClickListener { viewModel.onClosedClicked(isVisible) }
        with(viewModel) {
            primaryColourLiveData.observe(InTaxiFunctionRouter(this@InTaxiFragment, 0))
            // INVISIBLE rather than GONE keeps the tick's space, so the layout does not shift when
            // a check completes.
            setGpsTickVisibility.observe { binding.gpsTick.visibility = if (it) View.VISIBLE else View.INVISIBLE }
            // The checks are running until the location is confirmed; then the trip can be paid (its payment chosen on the way).
            setGpsTickVisibility.map { !it }.observe(InTaxiFunctionRouter(this@InTaxiFragment, 1))
            // This callback receives the location flag as it is, not the inverted copy registered
            // just above.
            setGpsTickVisibility.observe(InTaxiFunctionRouter(this@InTaxiFragment, 2))
            setPaymentTickVisibility.observe { binding.paymentTick.visibility = if (it) View.VISIBLE else View.INVISIBLE }
        }
    }

    /**
     * Back calls onBackClicked, while Close calls onClosedClicked; both pass isVisible.
     */
    override fun onBackKeyPressed() = viewModel.onBackClicked(isVisible)

    companion object {
        const val FRAGMENT_TAG = "InTaxiFragment"

        @JvmStatic fun updateColour(f: InTaxiFragment, colour: Int): Any {
            f.binding.payWithApp.backgroundTintList = ColorStateList.valueOf(colour)
            return Unit
        }

        @JvmStatic fun updateLoading(f: InTaxiFragment, loading: Boolean): Any {
            // Loading is shown or set to GONE, unlike the ticks, which stay INVISIBLE.
            f.binding.inTaxiProgress.visibility = if (loading) View.VISIBLE else View.GONE
            return Unit
        }

        @JvmStatic fun updateButtonEnabled(f: InTaxiFragment, enabled: Boolean): Any {
            // This changes only whether Pay with app is enabled; its tint is set separately in
            // updateColour.
            f.binding.payWithApp.isEnabled = enabled
            return Unit
        }
    }
}
