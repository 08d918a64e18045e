/*
 * Shows the passengers' minimum requirements with accept and decline buttons. The text and button
 * tint are set once when the view is created, through MinimumRequirementsCallback objects built
 * with this fragment and indices 0 to 3. Accepting and declining both log an analytics action and
 * pop the back stack, so the two buttons differ only in the action logged (YES or NO).
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.MinimumRequirementsBinding
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter

/**
 * The minimum requirements passengers agree to, with accept and decline.
 */
class MinimumRequirementsFragment : BaseBindingFragment<MinimumRequirementsBinding>(), AnalyticsScreenReporter {

    override val fragmentTag: String = FRAGMENT_TAG

    /**
     * flowName yields null for this screen, and the screen and class names are fixed strings.
     */
    override val flowName: () -> AnalyticsController.FLOW? = { null }
    override val screenName: () -> String = { "MinimumRequirements" }
    override val className: String = FRAGMENT_TAG

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MinimumRequirementsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Text and tint are applied once, not observed, so a later colour change in settings
        // reaches this screen only when the view is recreated.
        MinimumRequirementsCallback(this, 0).invoke(R.string.minimum_requirements_text)
        MinimumRequirementsCallback(this, 1).invoke(settingsController.primaryColourStateList)
        val onAccept = MinimumRequirementsCallback(this, 2)
        val onDecline = MinimumRequirementsCallback(this, 3)
        // Each callback is built once and reused by its click listener for every tap.
        binding.accept.setOnClickListener { onAccept.invoke(Unit) }
        binding.decline.setOnClickListener { onDecline.invoke(Unit) }
    }

    companion object {
        const val FRAGMENT_TAG = "MinimumRequirementsFragment"

        @JvmStatic fun setRequirementRes(fragment: MinimumRequirementsFragment, textRes: Int): Any {
            fragment.binding.requirements.setText(textRes)
            return Unit
        }

        @JvmStatic fun setTint(fragment: MinimumRequirementsFragment, colours: ColorStateList): Any {
            fragment.binding.accept.backgroundTintList = colours
            return Unit
        }

        @JvmStatic fun onAcceptClick(fragment: MinimumRequirementsFragment, unit: Unit): Any {
            fragment.logAction(AnalyticsController.ACTION.YES)
            fragment.presentationController.popBackStack()
            return Unit
        }

        @JvmStatic fun onDeclineClick(fragment: MinimumRequirementsFragment, unit: Unit): Any {
            fragment.logAction(AnalyticsController.ACTION.NO)
            // Same pop as accepting; only the logged action differs.
            fragment.presentationController.popBackStack()
            return Unit
        }
    }
}
