/*
 * Shows the promotion-or-reward choice with back navigation and no map, and posts the rewards
 * gradient each time the screen starts. Each tap is logged to analytics before navigation is
 * handed to presentationController: the promotion entry, the reward application, or back.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.graphics.drawable.GradientDrawable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.ImageController

/**
 * Choosing between a promotion code and the loyalty reward, when the booking allows both.
 */
class PromoChoiceViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    /**
     * Analytics files this screen under the booking-configuration flow.
     */
    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
    override val screenName: () -> String = { "PromoChoice" }
    override val className: String = "PromoChoiceFragment"

    val rewardsBackgroundLiveData = MutableLiveData<GradientDrawable>()

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
        // The cast requires ImageController to return a GradientDrawable; any other drawable type
        // throws ClassCastException here.
        post(rewardsBackgroundLiveData, ImageController.getRewardsGradientDrawable(CORNER_RADIUS) as GradientDrawable)
    }

    fun onPromoClicked() {
        logAction("Promo")
        presentationController.showPromotionFragment()
    }

    fun onRewardsClicked() {
        logAction("Rewards")
        presentationController.showApplyRewardFragment()
    }

    fun onBackClicked() {
        logAction(AnalyticsController.ACTION.BACK)
        presentationController.popBackStack()
    }

    companion object {
        /**
         * Corner radius passed to ImageController for the rewards gradient.
         */
        private const val CORNER_RADIUS = 16f
    }
}
