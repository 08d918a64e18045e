/*
 * Offers two cards, current location or the tracked booking's original pickup. Each card forwards
 * its tap to PickupChoiceViewModel through a PickupChoiceClickListener with index 0 or 1. Three
 * streams go through PickupChoiceFunction1 objects, with indices 0 to 2, to companion functions.
 * Those functions tint the current-location card, pad the root from the top, and place the address
 * card at a point on the map. The original pickup text is set by an inline observer.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.res.ColorStateList
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.databinding.PickupChoiceScreenBinding
import com.ralvirex.premiumapp3.viewmodels.PickupChoiceViewModel

/**
 * Where a new booking from a tracked one picks up: here, or the tracked booking's pickup.
 */
class PickupChoiceFragment : BaseBindingFragment<PickupChoiceScreenBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: PickupChoiceViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered against the fragment's lifecycle, so it spans view recreation.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PickupChoiceScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.pickupChoiceCurrentLocation.setOnClickListener(PickupChoiceClickListener(this, 0))
        binding.pickupChoiceOriginalPickup.setOnClickListener(PickupChoiceClickListener(this, 1))
        with(viewModel) {
            primaryColourStateListLiveData.observe(PickupChoiceFunction1(this@PickupChoiceFragment, 0))
            topPaddingLiveData.observe(PickupChoiceFunction1(this@PickupChoiceFragment, 1))
            pickupPointLiveData.observe(PickupChoiceFunction1(this@PickupChoiceFragment, 2))
            originalPickupLiveData.observe { binding.pickupChoiceOriginalPickupText.text = it }
        }
    }

    override fun onBackKeyPressed() {
        // Back reaches the ViewModel only while this fragment is visible.
        if (isVisible) viewModel.onBackClicked()
    }

    companion object {
        const val FRAGMENT_TAG = "PickupChoiceFragment"

        @JvmStatic fun onFirstViewClicked(fragment: PickupChoiceFragment, view: View) = fragment.viewModel.onCurrentLocationClicked()
        @JvmStatic fun onSecondViewClicked(fragment: PickupChoiceFragment, view: View) = fragment.viewModel.onOriginalPickupClicked()

        @JvmStatic fun onColorStateListChanged(fragment: PickupChoiceFragment, colours: ColorStateList): Any {
            fragment.binding.pickupChoiceCurrentLocation.setCardBackgroundColor(colours)
            return Unit
        }

        @JvmStatic fun onIntegerChanged(fragment: PickupChoiceFragment, topPadding: Int): Any =
            fragment.binding.root.setPadding(0, topPadding, 0, 0)

        /**
         * The choice card is placed just below the pickup's point on the map.
         */
        @JvmStatic fun onPointChanged(fragment: PickupChoiceFragment, point: Point): Any = with(fragment.binding.pickupChoiceAddressCard) {
            // Centres the card horizontally on the point and puts its top edge at the point's y.
            // Example: point (540, 800) and width 400 give translationX 340 and translationY 800.
            // Before the first layout the width is 0, so the card's left edge lands on the point.
            translationX = (point.x - width / 2).toFloat()
            translationY = point.y.toFloat()
        }
    }
}
