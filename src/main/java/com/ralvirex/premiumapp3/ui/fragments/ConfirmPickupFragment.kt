/*
 * Shows the pickup address under a map pin, with a confirm button. The view model observes the
 * fragment's lifecycle from onCreate and takes the confirm tap. It sends back colours, enabled
 * state, map loading, pin lift, address and range through ConfirmPickupCallback indices 0 to 6, in
 * the same order as the companion handlers. On each layout pass the fragment posts map padding
 * equal to the space below the map area.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ConfirmPickupBinding
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.viewmodels.ConfirmPickupViewModel

/**
 * The pickup shown under a pin on the map, to confirm or move a little before booking.
 */
class ConfirmPickupFragment : BaseBindingFragment<ConfirmPickupBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: ConfirmPickupViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added on the fragment's lifecycle in onCreate, once per instance, not once per view.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ConfirmPickupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.confirm.setOnClickListener { viewModel.onConfirmClicked() }
        with(viewModel) {
            primaryColourStateListLiveData.observe(ConfirmPickupCallback(this@ConfirmPickupFragment, 0))
            pickupColourLiveData.observe(ConfirmPickupCallback(this@ConfirmPickupFragment, 1))
            confirmEnabledLiveData.observe(ConfirmPickupCallback(this@ConfirmPickupFragment, 2))
            mapLoadingLiveData.observe(ConfirmPickupCallback(this@ConfirmPickupFragment, 3))
            pinElevationLiveData.observe(ConfirmPickupCallback(this@ConfirmPickupFragment, 4))
            addressStateLiveData.observe(ConfirmPickupCallback(this@ConfirmPickupFragment, 5))
            rangeLiveData.observe(ConfirmPickupCallback(this@ConfirmPickupFragment, 6))
        }
    }

    /**
     * The map's centre is the middle of the area above the address card.
     */
    override fun onGlobalLayout() {
        // With no binding there is nothing to measure, so the pass is skipped.
        val binding = _binding ?: return
        // A root 1920 px tall whose map area ends at 1320 px gives a bottom padding of 600; the
        // other sides stay 0.
        EVENT_UI_UPDATE_MAP_PADDING(0, 0, 0, binding.root.height - binding.mapArea.bottom)
    }

    override fun onBackKeyPressed() {
        // Back is ignored while the fragment isn't visible.
        if (isVisible) viewModel.onBackClicked()
    }

    companion object {
        const val FRAGMENT_TAG = "ConfirmPickupFragment"

        @JvmStatic fun setButtonTint(fragment: ConfirmPickupFragment, colours: ColorStateList): Any {
            fragment.binding.confirm.setCardBackgroundColor(colours)
            return Unit
        }

        @JvmStatic fun setPickupRes(fragment: ConfirmPickupFragment, colour: Int): Any {
            // The colour outlines the address card.
            fragment.binding.addressCard.strokeColor = colour
            return Unit
        }

        @JvmStatic fun setConfirmEnabled(fragment: ConfirmPickupFragment, isEnabled: Boolean): Any = with(fragment.binding) {
            confirm.isEnabled = isEnabled
            // A disabled confirm button is drawn at half opacity.
            confirm.alpha = if (isEnabled) 1f else 0.5f
        }

        @JvmStatic fun setMapLoading(fragment: ConfirmPickupFragment, isLoading: Boolean): Any {
            fragment.binding.mapLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
            return Unit
        }

        @JvmStatic fun applyElevation(fragment: ConfirmPickupFragment, lift: Float): Any {
            // A negative translation raises the pin by lift pixels over 150 ms; a lift of 0 brings
            // it back down.
            fragment.binding.pin.animate().translationY(-lift).setDuration(150).start()
            return Unit
        }

        @JvmStatic fun renderAddress(fragment: ConfirmPickupFragment, state: ConfirmPickupViewModel.AddressState): Any = with(fragment.binding) {
            address.text = state.text
            // A failed lookup keeps its text but dims it to half opacity.
            address.alpha = if (state.isFailed) 0.5f else 1f
        }

        @JvmStatic fun updateRange(fragment: ConfirmPickupFragment, range: Pair<*, *>): Any {
            // Only the second element is used and it must be an Int, formatted into the range
            // string; any other type throws a ClassCastException.
            fragment.binding.rangeText.text = fragment.getString(R.string.confirm_pickup_range, range.second as Int)
            return Unit
        }
    }
}
