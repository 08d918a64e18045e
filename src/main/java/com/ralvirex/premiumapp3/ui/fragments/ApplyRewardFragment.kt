/*
 * Shows whether the loyalty balance can be applied to the current booking and lets the user apply
 * it. On view creation the screen sets up graphics and listeners, starts a progress indicator and
 * requests card transactions. The success or error event then slides in one of three sub-screens
 * (valid balance, invalid balance or error) while the progress fades out. Tapping apply shows a
 * waiting view and calls LoyaltyController.checkLoyalty; the response event sets
 * BookingController.useReward and pops back to the booking screen. backAnimationSetup is rerun
 * whenever visibility changes, so exit and return transitions target only what is currently shown.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.animation.addListener
import androidx.core.content.res.ResourcesCompat
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ApplyRewardBinding
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_LOYALTY_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.LoyaltyController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.CustomTypefaceSpan
import com.ralvirex.premiumapp3.utils.FormatUtility
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import java.math.BigDecimal
import org.greenrobot.eventbus.Subscribe

class ApplyRewardFragment : BaseBindingFragment<ApplyRewardBinding>(), View.OnClickListener, AnalyticsScreenReporter {

    /**
     * Both analytics values are function references to the companion helpers, so the reporter gets
     * them by calling them: BOOKING_CONFIGURATION for the flow and "Reward" for the screen.
     */
    override val flowName: () -> AnalyticsController.FLOW = ::bookingConfigurationFlow
    override val screenName: () -> String = ::rewardScreenName

    override val className: String = "CurrentLocationFragment"
    override val fragmentTag: String
        get() = FRAGMENT_TAG

    companion object {
        const val FRAGMENT_TAG = "ApplyRewardFragment"
        private fun rewardScreenName() = "Reward"
        private fun bookingConfigurationFlow() = AnalyticsController.FLOW.BOOKING_CONFIGURATION

        /**
         * The content fades in as the progress circle fades out: their alphas always sum to 1
         * after the 100 ms start delay.
         */
        @JvmStatic
        fun applyScreenAlpha(epicCracksToShow: View, progressCircleToHide: View, animator: ValueAnimator) {
            epicCracksToShow.alpha = animator.animatedValue as Float
            progressCircleToHide.alpha = 1 - (animator.animatedValue as Float)
        }
    }

    /**
     * The action is logged and the back stack popped only while the fragment is visible, so a back
     * key delivered while it is hidden does nothing here.
     */
    override fun onBackKeyPressed() {
        if (isVisible) {
            logAction(AnalyticsController.ACTION.BACK)
            presentationController.popBackStack()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ApplyRewardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called directly with the default null event so the current inset applies at once; later
        // changes arrive through the @Subscribe path.
        handleEventInset()
        // This must run before the request below, because it starts the progress indicator that
        // the result handlers later fade out.
        updateUI()


        // Transactions are fetched whether or not a reward is applied already: their answer
        // animates a balance screen in and hides the progress.
        LoyaltyController.getLoyaltyCardTransactions()

        // show / hide required stuff
        EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
        EVENT_SHOW_NAVIGATION_FAB(true)
    }

    /**
     * Only the progress indicator is a target of the enter and re-enter transition; the balance
     * and error sub-screens are made visible later by animateScreenIn.
     */
    override fun setupAnimations() {
        val applyRewardScreenTransition = ScaleAndFade()

        with(applyRewardScreenTransition) {
            addTarget(R.id.applyRewardProgress)
            duration = 350
            interpolator = DecelerateInterpolator()
        }

        enterTransition = applyRewardScreenTransition
        reenterTransition = applyRewardScreenTransition

    }

    /**
     * The event is ignored, and _binding?.apply skips the work when EventBus delivers it while
     * there is no view. Padding is set only when hasInsets, only at the top, and it resets left,
     * right and bottom padding to 0.
     */
    @Subscribe
    fun handleEventInset(@Suppress("UNUSED_PARAMETER") event: EVENT_INSETS? = null) {
        // apply the top inset as padding
        _binding?.apply {
            if (presentationController.hasInsets) {
                root.setPadding(0, presentationController.topInset, 0, 0)
            }
        }
    }

    /**
     * Slides the title down from startYTranslation to 0 while the content fades in and the
     * progress fades out. Both run in one AnimatorSet, whose 350 ms duration overrides each
     * child's. Callers pass the negated bottom edge of the title: y 40 and height 60 give -100, so
     * the title starts shifted up by its full height plus offset.
     */
    private fun animateScreenIn(startYTranslation: Float, titleToAnimate: View, epicCracksToShow: View, progressCircleToHide: View, doLast: () -> Unit = {}) {
        // Animate Title - Y
        val titleTranslationAnimator = ValueAnimator.ofFloat(startYTranslation, 0f).apply {
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                titleToAnimate.translationY = it.animatedValue as Float
            }
            // backAnimationSetup runs at start, after the title becomes VISIBLE, and again at end,
            // so the exit transition includes the newly shown screen. The end call is skipped once
            // _binding is cleared.
            addListener(
                    onStart = {
                        titleToAnimate.translationY = startYTranslation
                        titleToAnimate.visibility = View.VISIBLE
                        backAnimationSetup()
                    },
                    onEnd = {
                        _binding?.let { backAnimationSetup() }
                    }
            )
        }

        // Animate rest of content - Alpha
        val screenContentAlphaAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = AccelerateInterpolator()
            // With the set's 350 ms duration, the alpha phase runs from 100 ms to 450 ms after
            // start, so the title is already moving when the content begins to appear.
            startDelay = 100
            addUpdateListener(RewardAnimationListener(epicCracksToShow, progressCircleToHide, 0))
            addListener(
                    onStart = {
                        epicCracksToShow.visibility = View.VISIBLE
                        backAnimationSetup()
                    },
                    onEnd = {
                        _binding?.apply {
                            // The progress is removed only after the fade finishes. doLast runs
                            // only while the binding exists; the error screen uses it to re-enable
                            // try again.
                            progressCircleToHide.visibility = View.GONE
                            doLast()
                        }
                    }
            )
        }

        AnimatorSet().apply {
            duration = 350
            playTogether(titleTranslationAnimator, screenContentAlphaAnimator)
            start()
        }
    }


    /**
     * Order: show the waiting view, record the popup in BookingController, clear any promo code,
     * then start the loyalty check. The waiting view is dismissed in the
     * EVENT_SEARCH_LOYALTY_RESPONSE handler.
     */
    private fun applyRewardOnClick() {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        BookingController.setRewardPoppedUp()

        if (BookingController.hasPromoCode()) {
            BookingController.handlePromotionCodeChange(null)
        }

        LoyaltyController.checkLoyalty()
    }

    /**
     * This is the reverse of the error screen's entry: the error alpha goes from 1 to 0 while the
     * progress goes from 0 to 1, so halfway through both are 0.5.
     */
    private fun animateErrorViewsOut() {
        binding.apply {

            ValueAnimator.ofFloat(1f, 0f).apply {
                interpolator = DecelerateInterpolator()
                duration = 350
                addUpdateListener {
                    applyRewardErrorScreen.root.alpha = it.animatedValue as Float
                    applyRewardProgress.alpha = 1 - (it.animatedValue as Float)
                }
                addListener(onStart = {
                    applyRewardProgress.visibility = View.VISIBLE
                    backAnimationSetup()
                })
                // The error screen is hidden and transactions are requested again only after the
                // fade ends and while the binding exists. The next success or error event then
                // drives the following screen.
                addListener(onEnd = {
                    if (_binding != null) {
                        applyRewardErrorScreen.root.visibility = View.GONE
                        LoyaltyController.getLoyaltyCardTransactions()
                        backAnimationSetup()
                    }
                })
                start()
            }
        }
    }

    /**
     * Rebuilds the exit and return transitions from current visibility: titles slide out toward
     * the top, and the other visible views scale and fade, all over 350 ms. It must be rerun
     * whenever a sub-screen or the progress changes visibility, which is why the animation
     * listeners call it at start and end.
     */
    fun backAnimationSetup() {
        val scale = ScaleAndFade()
        val slide = Slide(Gravity.TOP)
        val applyRewardTransition = TransitionSet().apply {
            duration = 350
            interpolator = AccelerateInterpolator()
            addTransition(scale)
            addTransition(slide)
        }

        binding.apply {
            // VALID BALANCE
            if (validBalanceScreen.root.visibility == View.VISIBLE) {
                // titles
                slide.addTarget(R.id.validBalanceTitle)
                // description
                scale.addTarget(R.id.validBalanceDescription)
                // stars
                scale.addTarget(R.id.validBalanceStars)
                // card
                scale.addTarget(R.id.validBalanceStars)
                scale.addTarget(R.id.validBalanceCard)
                scale.addTarget(R.id.validBalanceApply)
            }
            // INVALID BALANCE
            if (invalidBalanceScreen.root.visibility == View.VISIBLE) {
                // titles
                slide.addTarget(R.id.invalidBalanceTitle)
                // description
                scale.addTarget(R.id.invalidBalanceDescription)
                // stars
                scale.addTarget(R.id.invalidBalanceStars)
                // card
                scale.addTarget(R.id.invalidBalanceCard)
                scale.addTarget(R.id.invalidBalanceCard)
            }

            // ERROR SCREEN
            if (applyRewardErrorScreen.root.visibility == View.VISIBLE) {
                //titles
                slide.addTarget(R.id.applyRewardErrorTitle)
                //desc
                scale.addTarget(R.id.applyRewardErrorLoad)
                scale.addTarget(R.id.applyRewardErrorPlease)
                scale.addTarget(R.id.applyRewardErrorTryAgain)
                //graphics
                scale.addTarget(R.id.applyRewardErrorGiftStars)
                scale.addTarget(R.id.applyRewardErrorGiftImage)
                scale.addTarget(R.id.applyRewardErrorLine)
            }
            // The progress is a target only while it is visible, for example during the try again
            // fade.
            if (applyRewardProgress.visibility == View.VISIBLE) {
                scale.addTarget(R.id.applyRewardProgress)
            }

            //root
            exitTransition = applyRewardTransition
            returnTransition = applyRewardTransition
        }
    }


    /**
     * Disabling the button keeps repeated taps from starting several fades and requests. It
     * becomes clickable again only when the next error animation ends.
     */
    private fun tryAgainOnClick() {
        binding.applyRewardErrorScreen.applyRewardErrorTryAgain.isClickable = false
        animateErrorViewsOut()
    }

    /**
     * Both outcomes dismiss the waiting view, set useReward and, if visible, pop back to the entry
     * named BookingFragment. Only success shows the reward-applied dialog; failure shows a
     * one-button message dialog.
     */
    @Subscribe
    fun handle(event: EVENT_SEARCH_LOYALTY_RESPONSE) {

        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

        if (event.isSuccess()) {
            BookingController.useReward = true
            presentationController.showRewardAppliedDialogFragment()
            if (isVisible) {
                presentationController.popBackStack("BookingFragment")
            }
        } else {
            BookingController.useReward = false
            // there has been an error applying the loyalty card
            EVENT_UI_SHOW_MESSAGE_DIALOG(
                    R.string.loyalty_failed_title,
                    R.string.loyalty_failed_message,
                    R.string.loyalty_failed_ok,
                    0,
                    CustomMessageDialogFragment.DialogStyle.ONE_BUTTON
            )
            if (isVisible) {
                presentationController.popBackStack("BookingFragment")
            }
        }
    }

    /*
    * GET LOYALTY CARD TRANSACTIONS
    * */
    @Subscribe
    fun handle(event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS) {
        val balance = LoyaltyController.getBalance()
        val allowLoyaltyBelowQuote = settingsController.allowLoyaltyBelowQuote()

        // && binds tighter than ||. The valid screen shows when below-quote use is allowed and the
        // balance is above zero, or whenever the reward balance exceeds the quote. With the
        // setting off and the balance over the quote, the screen is valid; with it on, a balance
        // of 0 and not over the quote, the screen is invalid.
        if (allowLoyaltyBelowQuote && balance > BigDecimal.ZERO || BookingController.isRewardBalanceGreaterThanQuote()) {
            binding.validBalanceScreen.apply {
                validBalanceValue.text = PaymentUtility.getFormattedPrice(settingsController.defaultCurrency, balance)
                animateScreenIn(-(validBalanceTitle.y + validBalanceTitle.height), validBalanceTitle, root, binding.applyRewardProgress)
            }
            return
        }

        // These !! reads run for every invalid-balance case, including the first branch that does
        // not use them, so a payload lacking loyaltyRewardScheme or any of these fields throws
        // here.
        val rewardBalance = event.payload.loyaltyRewardScheme!!.rewardBalance!!
        val rewardThreshold = event.payload.loyaltyRewardScheme!!.rewardThreshold!!
        val rewardPerUnit = event.payload.loyaltyRewardScheme!!.rewardPerUnit!!

        // When below-quote use is disallowed, the whole balance is shown with the journey
        // description. In the next test, == on BigDecimal is equals, which also compares scale, so
        // 5.0 and 5.00 fall through to the else branch.
        if (!allowLoyaltyBelowQuote) {
            binding.invalidBalanceScreen.apply {
                invalidBalanceValue.text = PaymentUtility.getFormattedPrice(settingsController.defaultCurrency, balance)
                invalidBalanceDescription.text = getString(R.string.apply_reward_journey_balance_description)
            }
        } else if (rewardThreshold == rewardPerUnit) {
            // threshold equals per unit (no progressive rewards), show a zero value
            binding.invalidBalanceScreen.apply {
                invalidBalanceValue.text = PaymentUtility.getFormattedPrice(settingsController.defaultCurrency, BigDecimal.ZERO)
                invalidBalanceDescription.text = ""
            }
        } else {
            binding.invalidBalanceScreen.apply {

                // Cash schemes show balance and threshold as prices. Point schemes show counts
                // with a singular or plural label.
                if (event.payload.loyaltyRewardScheme!!.isCashScheme) {
                    invalidBalanceValue.text = PaymentUtility.getFormattedPrice(settingsController.defaultCurrency, rewardBalance)
                    invalidBalanceDescription.text = getString(R.string.apply_reward_invalid_balance_description, PaymentUtility.getFormattedPrice(settingsController.defaultCurrency, rewardThreshold))
                } else {
                    // FORMAT VALUES
                    val balanceString = FormatUtility.decimalFormat.format(rewardBalance)
                    // Only a balance equal to one, as judged by valueEqual, uses the singular
                    // resource.
                    val balanceAndStringText: String = getString(if (PaymentUtility.valueEqual(rewardBalance, BigDecimal.ONE)) R.string.reward_any_pt else R.string.reward_any_pts, balanceString)
                    // Create a SpannableString with the text
                    val spannableString = SpannableString(balanceAndStringText)
                    // Set the custom font
                    if (balanceString.length < balanceAndStringText.length) {
                        // The span starts one character past the number and covers the rest of the
                        // text. If the text were "120 pts", indexes 4 to 7 would cover "pts",
                        // shown in the custom font at half size. The length check above skips
                        // styling when nothing follows the number.
                        spannableString.setSpan(
                                CustomTypefaceSpan(Typeface.create(ResourcesCompat.getFont(requireContext(), R.font.ralvirex), Typeface.NORMAL)),
                                balanceString.length + 1,
                                balanceAndStringText.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // Set the size
                        spannableString.setSpan(
                                RelativeSizeSpan(0.5f),
                                balanceString.length + 1,
                                balanceAndStringText.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    val thresholdString = getString(if (PaymentUtility.valueEqual(rewardThreshold, BigDecimal.ONE)) R.string.reward_one_pt else R.string.reward_any_pts, FormatUtility.decimalFormat.format(rewardThreshold))
                    // SET VALUES
                    invalidBalanceValue.text = spannableString
                    invalidBalanceDescription.text = getString(R.string.apply_reward_invalid_balance_description, thresholdString)
                }
            }
        }
        // Every invalid case ends here, so the texts are already set before the shared invalid
        // screen slides in.
        binding.invalidBalanceScreen.apply {
            animateScreenIn(-(invalidBalanceTitle.y + invalidBalanceTitle.height), invalidBalanceTitle, root, binding.applyRewardProgress)
        }
    }

    /**
     * The error screen slides in like the others. Its doLast re-enables try again once the
     * progress is gone, which completes the cycle started by tryAgainOnClick.
     */
    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR) {
        binding.applyRewardErrorScreen.apply {
            val animateFrom = applyRewardErrorTitle
            animateScreenIn(-(animateFrom.y + animateFrom.height), animateFrom, root, binding.applyRewardProgress
            ) {
                applyRewardErrorTryAgain.isClickable = true
            }
        }
    }

    /**
     * Clicks are matched by view identity against the two buttons registered in updateUI. Any
     * other view, or a click after the binding is cleared, is ignored.
     */
    override fun onClick(view: View) {
        _binding?.apply {
            when (view) {
                validBalanceScreen.validBalanceApply -> {
                    logAction("ApplyReward")
                    applyRewardOnClick()
                }

                applyRewardErrorScreen.applyRewardErrorTryAgain -> tryAgainOnClick()
            }
        }
    }


    /**
     * One gradient stars bitmap is built and shared by the invalid, valid and error screens, while
     * the gift and line graphics get their own gradient variants. Listeners go only on the apply
     * and try again buttons, the two views onClick handles. The progress indicator is started
     * last, and it runs until a result handler fades it out.
     */
    private fun updateUI() {
        val imageController = ImageController
        val starsCrackedDrawable = imageController.getBitmapFromDrawableResource(requireContext(), R.drawable.ic_gift_stars)
        val animStarBitmap = imageController.addRewardsGradient(starsCrackedDrawable, ImageController.RewardGraphic.STARS)

        binding.apply {

            // invalid balance screen
            invalidBalanceScreen.invalidBalanceStars.setImageBitmap(animStarBitmap)

            // Valid Screen
            validBalanceScreen.apply {
                // use gradient for button
                validBalanceApply.background = imageController.getRewardsGradientDrawable(validBalanceApply.radius)
                // uncracked stars
                validBalanceStars.setImageBitmap(animStarBitmap)
                // button
                validBalanceApply.setOnClickListener(this@ApplyRewardFragment)
                validBalanceApplyTxt.setTextColor(settingsController.loyaltyContrastColour)
            }

            // error state crack screen
            applyRewardErrorScreen.apply {

                applyRewardErrorTryAgain.setTextColor(
                        ColorStateList.valueOf(
                                settingsController.loyaltyColour
                        )
                )

                applyRewardErrorTryAgain.setOnClickListener(this@ApplyRewardFragment)
                //stars image
                applyRewardErrorGiftStars.setImageBitmap(animStarBitmap)
                // gift image
                val giftDrawable = imageController.getBitmapFromDrawableResource(requireContext(), R.drawable.ic_gift)
                applyRewardErrorGiftImage.setImageBitmap(imageController.addRewardsGradient(giftDrawable, ImageController.RewardGraphic.GIFT))
                //line bottom image
                val lineDrawable = imageController.getBitmapFromDrawableResource(requireContext(), R.drawable.ic_rewards_line)
                applyRewardErrorLine.setImageBitmap(imageController.addRewardsGradient(lineDrawable, ImageController.RewardGraphic.LINE))
                applyRewardErrorLine.background = imageController.getRewardsGradientDrawable(0f)
            }

            // progress
            applyRewardProgress.start()


        }
    }

}
