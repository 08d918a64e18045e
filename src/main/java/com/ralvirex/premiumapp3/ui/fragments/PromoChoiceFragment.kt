/*
 * Lets the user choose between entering a promotion code and using the loyalty reward. The two
 * buttons forward clicks to PromoChoiceViewModel. Five of its LiveData streams set the top
 * padding, two text colours, the rewards background and the promo button colour, each through a
 * callback built from this fragment and an index. The companion's static helpers take the fragment
 * as their first argument and write into its binding.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.databinding.PromoChoiceBinding
import com.ralvirex.premiumapp3.viewmodels.PromoChoiceViewModel

/**
 * A promotion code or the loyalty reward.
 */
class PromoChoiceFragment : BaseBindingFragment<PromoChoiceBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: PromoChoiceViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model receives this fragment's lifecycle events from onCreate onward.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PromoChoiceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.promoButton.setOnClickListener(PromoChoiceClickListener(this, 0))
        binding.rewardsButton.setOnClickListener(PromoChoiceClickListener(this, 1))
        with(viewModel) {
            topPaddingLiveData.observe(PromoChoiceCallback(this@PromoChoiceFragment, 0))
            loyaltyContrastColourLiveData.observe(PromoChoiceCallback(this@PromoChoiceFragment, 1))
            primaryContrastColourLiveData.observe(PromoChoiceCallback(this@PromoChoiceFragment, 2))
            rewardsBackgroundLiveData.observe(PromoChoiceCallback(this@PromoChoiceFragment, 3))
            primaryColourLiveData.observe(PromoChoiceCallback(this@PromoChoiceFragment, 4))
        }
    }

    override fun onBackKeyPressed() {
        // isVisible is false unless the fragment is added, not hidden, and its view is attached
        // and visible; in any other case the back key is ignored.
        if (isVisible) viewModel.onBackClicked()
    }

    companion object {
        const val FRAGMENT_TAG = "PromoChoiceFragment"

        /**
         * The view argument is not used; each click only calls the matching view-model method.
         */
        @JvmStatic fun onPromoClicked(fragment: PromoChoiceFragment, view: View) = fragment.viewModel.onPromoClicked()
        @JvmStatic fun onRewardsClicked(fragment: PromoChoiceFragment, view: View) = fragment.viewModel.onRewardsClicked()

        /**
         * Sets only the top padding; left, right and bottom are set to 0.
         */
        @JvmStatic fun setTopPadding(fragment: PromoChoiceFragment, topPadding: Int): Any = fragment.binding.root.setPadding(0, topPadding, 0, 0)
        @JvmStatic fun setRewardsTextColour(fragment: PromoChoiceFragment, colour: Int): Any = fragment.binding.rewardsText.setTextColor(colour)
        @JvmStatic fun setPromoTextColour(fragment: PromoChoiceFragment, colour: Int): Any = fragment.binding.promoText.setTextColor(colour)
        /**
         * The body is a block with an explicit Unit because a Kotlin assignment is not an
         * expression and cannot serve as an = body.
         */
        @JvmStatic fun setRewardsBackground(fragment: PromoChoiceFragment, background: GradientDrawable): Any {
            fragment.binding.rewardsBackground.background = background
            return Unit
        }
        @JvmStatic fun setPromoButtonColour(fragment: PromoChoiceFragment, colour: Int): Any = fragment.binding.promoButton.setCardBackgroundColor(colour)
    }
}
