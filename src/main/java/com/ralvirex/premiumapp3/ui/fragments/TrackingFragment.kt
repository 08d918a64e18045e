/*
 * Shows a live booking: status and ETA, driver and vehicle cards, the route with the current stop
 * marked, price and detail rows, and action buttons. The fragment keeps no booking state of its
 * own. TrackingViewModel publishes LiveData streams, each handed to a TrackingCallback or
 * TrackingValueCallback built with the fragment and an index, and the companion's static functions
 * write the values into the binding. Clicks reach the view model through TrackingClickListener,
 * and the entrance animation uses TrackingAnimatorUpdateListener, both built the same way. The
 * view model follows the view lifecycle, and the header animator is cancelled before the base
 * class's onDestroyView runs.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.ValueAnimator
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.animation.doOnEnd
import androidx.fragment.app.viewModels
import androidx.lifecycle.map
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.BookingDetailBinding
import com.ralvirex.premiumapp3.databinding.TrackingScreenBinding
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.viewmodels.TrackingViewModel

/**
 * Tracking of a booking whose driver is on the way or on board (TrackingViewModel): the car on the
 * map, driver and car, stops, stage, price, and the buttons call, share, cancel and rebook.
 */
class TrackingFragment : BaseBindingFragment<TrackingScreenBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    /**
     * Animator callbacks read the binding through this so they can skip work when _binding is
     * null, instead of going through binding.
     */
    private val bindingOrNull: TrackingScreenBinding?
        get() = _binding

    private val viewModel: TrackingViewModel by viewModels()

    /**
     * Kept only so onDestroyView can cancel the entrance animation.
     */
    private var headerAnimator: ValueAnimator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TrackingScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unlike the date picker screen, the view model observes the view lifecycle, so its
        // lifecycle events repeat each time the view is recreated.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)

        with(binding) {
            listOf(stageTitleText, stageMessageText).forEach { switcher ->
                if (switcher.childCount == 0) switcher.setFactory { TextView(requireContext()) }
            }
            rebook.setText(R.string.tracking_rebook)
            // The position in this list is the listener index: btnLayout 0, vehicleText 1,
            // stagesCard 2, driverCardPOB.callDriver 3, myLocation 4, shareBookingBtnTop 5, footer
            // 6, payInTaxi 7, driverImage 8, layoutRef 9, rebook 10, cancelTop 11,
            // instructionsCard 12, trackingScreen 13.
            val clicks = listOf<View>(
                btnLayout, driverCardDispatched.vehicleText, stagesCard, driverCardPOB.callDriver, myLocation,
                shareBookingBtnTop, footer, payInTaxi, driverCardDispatched.driverImage, layoutRef, rebook,
                cancelTop, instructionsCard, trackingScreen,
            )
            clicks.forEachIndexed { index, v -> v.setOnClickListener(TrackingClickListener(this@TrackingFragment, index)) }
            // These three views reuse indices 5, 11 and 3, so they act exactly like their
            // top-sheet or on-board counterparts in the list above.
            shareBookingBtnBottom.setOnClickListener(TrackingClickListener(this@TrackingFragment, 5))
            cancelBottom.setOnClickListener(TrackingClickListener(this@TrackingFragment, 11))
            driverCardDispatched.callDriver.setOnClickListener(TrackingClickListener(this@TrackingFragment, 3))
        }
        // The sheet slides up into place, then the stage pill fades in.
        headerAnimator = ValueAnimator.ofFloat(SHEET_OFFSET * resources.displayMetrics.density, 0f).apply {
            duration = ANIMATION_DURATION
            addUpdateListener(TrackingAnimatorUpdateListener(this@TrackingFragment, 1))
            // The fade animator is not stored in headerAnimator. Its updates go through
            // bindingOrNull, so they do nothing once the view is gone.
            doOnEnd {
                ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = ANIMATION_DURATION
                    addUpdateListener(TrackingAnimatorUpdateListener(this@TrackingFragment, 0))
                    start()
                }
            }
            start()
        }

        with(viewModel) {
            // TrackingCallback and TrackingValueCallback keep separate index spaces, so index 5
            // means different things in each. TrackingCallback skips 7, 20 and 25, and the numbers
            // are not in order.
            val f = this@TrackingFragment
            statusTextLiveData.observe(TrackingCallback(f, 0))
            cancelVisibleLiveData.observe(TrackingCallback(f, 1))
            cancellingLiveData.observe(TrackingCallback(f, 2))
            etaTextLiveData.observe(TrackingCallback(f, 3))
            stagesVisibleLiveData.observe(TrackingCallback(f, 4))
            myLocationVisibleLiveData.observe(TrackingCallback(f, 5))
            stageMessageLiveData.observe(TrackingCallback(f, 6))
            titleResLiveData.observe(TrackingCallback(f, 9))
            primaryColourStateListLiveData.observe(TrackingCallback(f, 8))
            primaryContrastColourLiveData.observe(TrackingCallback(f, 10))
            rebookEnabledLiveData.observe(TrackingCallback(f, 11))
            detailsVisibleLiveData.observe(TrackingCallback(f, 12))
            deferredVisibleLiveData.observe(TrackingCallback(f, 14))
            // The visibility stream is observed twice. The second observer maps every emission to
            // the same title string, so the deferred title is set whenever the visibility changes.
            deferredVisibleLiveData.map { R.string.tracking_deferred_title }.observe(TrackingCallback(f, 13))
            // The map turns loyalty into a drawable id, with 0 meaning no icon.
            promoLiveData.map { if (it.hasLoyalty) R.drawable.ic_gift else 0 }.observe(TrackingCallback(f, 15))
            // The secondary colour int is wrapped in a single-colour ColorStateList for the tint
            // setter.
            secondaryColourLiveData.map { ColorStateList.valueOf(it) }.observe(TrackingCallback(f, 16))
            costLiveData.observe(TrackingCallback(f, 17))
            driverNameLiveData.observe(TrackingCallback(f, 18))
            vehicleLiveData.observe(TrackingCallback(f, 19))
            callEnabledLiveData.observe(TrackingCallback(f, 21))
            timeLiveData.observe(TrackingCallback(f, 22))
            // costLiveData already has an observer at index 17. This second one at 23 receives the
            // same values, as promoLiveData does at 15 and 24.
            costLiveData.observe(TrackingCallback(f, 23))
            promoLiveData.observe(TrackingCallback(f, 24))
            shareVisibleLiveData.observe(TrackingCallback(f, 26))
            stageLiveData.observe(TrackingCallback(f, 27))
            instructionsVisibleLiveData.observe(TrackingCallback(f, 28))
            addressesLiveData.observe(TrackingCallback(f, 29))

            plateLiveData.observe(TrackingValueCallback(f, 5))
            stageTypeLiveData.observe(TrackingValueCallback(f, 6))
            intentLiveData.observe(TrackingValueCallback(f, 15))
            payAtEndVisibleLiveData.observe(TrackingValueCallback(f, 19))
            avatarLiveData.observe(TrackingValueCallback(f, 24))
            vendorLiveData.observe(TrackingValueCallback(f, 26))
            referenceLiveData.observe(TrackingValueCallback(f, 28))
            instructionsLiveData.observe(TrackingValueCallback(f, 29))
        }
    }

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    override fun onDestroyView() {
        // Cancel runs before super so that no header update outlives the view.
        // ValueAnimator.cancel also reports the end to listeners, so doOnEnd can still start the
        // fade animator, which bindingOrNull keeps harmless.
        headerAnimator?.cancel()
        super.onDestroyView()
    }

    companion object {
        const val FRAGMENT_TAG = "TrackingFragment"
        /**
         * Applied in dp: it is multiplied by display density where the animator is built.
         */
        private const val SHEET_OFFSET = 120f
        private const val ANIMATION_DURATION = 300L

        /**
         * GONE rather than INVISIBLE, so hidden rows and buttons free their space.
         */
        private fun show(view: View, visible: Boolean) {
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }

        /**
         * A detail row becomes visible as soon as any value arrives. A null label or value gives
         * an empty text rather than hiding the row.
         */
        private fun detail(row: BookingDetailBinding, value: Pair<*, *>) {
            row.bookingDetailLabel.text = value.first?.toString()
            row.text.text = value.second?.toString()
            show(row.root, true)
        }

        // region TrackingCallback
        @JvmStatic fun setStatusText(f: TrackingFragment, text: String): Any = f.binding.txtJobStatus.setText(text)
        /**
         * The top and bottom cancel actions and their buttons all switch together. The result is
         * the Unit from the last show call.
         */
        @JvmStatic fun setCancelVisible(f: TrackingFragment, visible: Boolean): Any {
            show(f.binding.cancelActionTop, visible); show(f.binding.cancelActionBottom, visible); show(f.binding.cancelTop, visible)
            return show(f.binding.cancelBottom, visible)
        }
        @JvmStatic fun setProgressVisible(f: TrackingFragment, visible: Boolean): Any = show(f.binding.cancellationProcessingLayout, visible)
        /**
         * TextSwitcher.setCurrentText replaces the shown text with no switch animation, so
         * frequent ETA updates do not animate.
         */
        @JvmStatic fun setEtaText(f: TrackingFragment, text: String): Any = f.binding.stageTitleText.setCurrentText(text)
        @JvmStatic fun setRouteVisible(f: TrackingFragment, visible: Boolean): Any = show(f.binding.stagesCard, visible)
        @JvmStatic fun setMapVisible(f: TrackingFragment, visible: Boolean): Any = show(f.binding.myLocation, visible)
        /**
         * setText on the TextSwitcher swaps to its other child with the switcher's animations. res
         * must be a valid string id, since getString resolves it.
         */
        @JvmStatic fun setStageText(f: TrackingFragment, res: Int): Any = f.binding.stageMessageText.setText(f.getString(res))
        @JvmStatic fun setIconRes(f: TrackingFragment, res: Int): Any = f.binding.igoLogo.setImageResource(res)
        @JvmStatic fun setTintColour(f: TrackingFragment, colours: ColorStateList): Any {
            f.binding.rebook.backgroundTintList = colours
            return Unit
        }
        @JvmStatic fun setLabelRes(f: TrackingFragment, res: Int): Any = f.binding.txtJobTitle.setText(res)
        @JvmStatic fun setTextColour(f: TrackingFragment, colour: Int): Any = f.binding.rebook.setTextColor(colour)
        @JvmStatic fun setButtonEnabled(f: TrackingFragment, enabled: Boolean): Any {
            f.binding.rebook.isEnabled = enabled
            return Unit
        }
        @JvmStatic fun setDetailsVisible(f: TrackingFragment, visible: Boolean): Any = show(f.binding.bookingDetailsCard, visible)
        @JvmStatic fun setHeaderRes(f: TrackingFragment, res: Int): Any = f.binding.bookingDetailsDeferredTitle.setText(res)
        @JvmStatic fun setBannerVisible(f: TrackingFragment, visible: Boolean): Any = show(f.binding.bookingDetailsDeferredLayout, visible)
        /**
         * A res of 0 hides the rewards container and leaves its old image. Any other id shows the
         * container and sets that image.
         */
        @JvmStatic fun setBadgeRes(f: TrackingFragment, res: Int): Any {
            show(f.binding.bookingDetailsRewardsContainer, res != 0)
            if (res != 0) f.binding.bookingDetailsRewardsGift.setImageResource(res)
            return Unit
        }
        @JvmStatic fun setBackgroundTint(f: TrackingFragment, colours: ColorStateList): Any {
            f.binding.footer.setCardBackgroundColor(colours)
            return Unit
        }
        @JvmStatic fun updateFareRow(f: TrackingFragment, fare: Pair<*, *>): Any = detail(f.binding.costDetail, fare)
        @JvmStatic fun setDriverName(f: TrackingFragment, name: String): Any {
            f.binding.driverCardDispatched.driverName.text = name
            f.binding.driverCardPOB.driverName.text = name
            return Unit
        }
        /**
         * Nulls are dropped and the order is third, first, second, so a triple of ("A", "B", null)
         * gives "A B". The text goes to both driver cards and to the vehicle detail row.
         */
        @JvmStatic fun updateVehicle(f: TrackingFragment, vehicle: Triple<*, *, *>): Any {
            val text = listOfNotNull(vehicle.third, vehicle.first, vehicle.second).joinToString(" ")
            f.binding.driverCardDispatched.vehicleText.text = text
            f.binding.driverCardPOB.vehicleText.text = text
            return detail(f.binding.vehicleDetail, f.getString(R.string.tracking_vehicle) to text)
        }
        @JvmStatic fun updateDistance(f: TrackingFragment, distance: Pair<*, *>): Any = detail(f.binding.dateDetail, distance)
        @JvmStatic fun setCallEnabled(f: TrackingFragment, enabled: Boolean): Any {
            f.binding.driverCardDispatched.callDriver.isEnabled = enabled
            f.binding.driverCardPOB.callDriver.isEnabled = enabled
            return Unit
        }
        @JvmStatic fun updateTime(f: TrackingFragment, time: Pair<*, *>): Any = detail(f.binding.timeDetail, time)
        @JvmStatic fun updateCost(f: TrackingFragment, cost: Pair<*, *>): Any {
            f.binding.trackingTotalPrice.totalPriceLabel.text = cost.first?.toString()
            f.binding.trackingTotalPrice.totalPrice.text = cost.second?.toString()
            return Unit
        }
        @JvmStatic fun applyPromo(f: TrackingFragment, promo: TrackingViewModel.PromoData): Any {
            // The row shows if either flag is set. When loyalty is present its label wins, even if
            // a promo is also present.
            show(f.binding.promoDetail.root, promo.hasPromo || promo.hasLoyalty)
            f.binding.promoDetail.bookingDetailLabel.setText(if (promo.hasLoyalty) R.string.tracking_reward else R.string.tracking_promo)
            f.binding.promoDetail.text.text = promo.reward
            f.binding.bookingDetailsRewardsTxt.text = promo.reward
            return Unit
        }
        /**
         * Only the first element is used.
         */
        @JvmStatic fun updateMarker(f: TrackingFragment, marker: Triple<*, *, *>): Any =
            f.binding.pickupBox.txtAddress.setText(marker.first?.toString())
        @JvmStatic fun setShareVisible(f: TrackingFragment, visible: Boolean): Any {
            show(f.binding.shareBookingBtnTop, visible)
            return show(f.binding.shareBookingBtnBottom, visible)
        }
        /**
         * Only a Boolean true counts, and null or any other value counts as false. A true third
         * element marks the destination and swaps the dispatched driver card for the on-board
         * card.
         */
        @JvmStatic fun updateStage(f: TrackingFragment, stage: Triple<*, *, *>): Any {
            show(f.binding.pickupBox.selected, stage.first == true)
            show(f.binding.via1Box.selected, stage.second == true)
            show(f.binding.destinationBox.selected, stage.third == true)
            show(f.binding.driverCardDispatched.root, stage.third != true)
            return show(f.binding.driverCardPOB.root, stage.third == true)
        }
        @JvmStatic fun setHelpVisible(f: TrackingFragment, visible: Boolean): Any = show(f.binding.instructionsCard, visible)
        /**
         * route.second must be a Pair of the two vias, and anything else hides both via rows. A
         * null destination shows the "as directed" text.
         */
        @JvmStatic fun updateRoute(f: TrackingFragment, route: Triple<*, *, *>): Any {
            with(f.binding) {
                pickupBox.title.setText(R.string.pickup_title)
                pickupBox.address.text = route.first?.toString()
                val vias = route.second as? Pair<*, *>
                show(via1Box.root, vias?.first != null)
                via1Box.title.setText(R.string.via_title)
                via1Box.address.text = vias?.first?.toString()
                show(via2Box.root, vias?.second != null)
                via2Box.title.setText(R.string.via_title)
                via2Box.address.text = vias?.second?.toString()
                destinationBox.title.setText(R.string.dropoff_title)
                destinationBox.address.text = route.third?.toString() ?: f.getString(R.string.booking_list_screen_as_directed)
            }
            return Unit
        }
        // endregion

        // region TrackingValueCallback
        @JvmStatic fun updateDriverLocation(f: TrackingFragment, location: Triple<*, *, *>): Any = setEtaText(f, location.first.toString())
        @JvmStatic fun setVehicleText(f: TrackingFragment, text: String): Any = f.binding.driverCardDispatched.vehicleText.setText(text)
        @JvmStatic fun setProgressColour(f: TrackingFragment, colour: Int): Any = f.binding.stagesPill.setBackgroundColor(colour)
        /**
         * updatePickupTime, updateWaitTime and updateTime all write timeDetail, so whichever value
         * arrives last is shown.
         */
        @JvmStatic fun updatePickupTime(f: TrackingFragment, time: Pair<*, *>): Any = detail(f.binding.timeDetail, time)
        @JvmStatic fun updateDropoffTime(f: TrackingFragment, time: Pair<*, *>): Any = detail(f.binding.dateDetail, time)
        @JvmStatic fun setPlateText(f: TrackingFragment, plate: String): Any {
            f.binding.driverCardDispatched.plateText.text = plate
            f.binding.driverCardPOB.plateText.text = plate
            return Unit
        }
        @JvmStatic fun handleStageChange(f: TrackingFragment, stage: BookingContent.StageType): Any =
            Unit
        @JvmStatic fun updateWaitTime(f: TrackingFragment, wait: Pair<*, *>): Any = detail(f.binding.timeDetail, wait)
        /**
         * A disabled btnLayout ignores taps, so its index 0 listener stops firing.
         */
        @JvmStatic fun setRefreshEnabled(f: TrackingFragment, enabled: Boolean): Any {
            f.binding.btnLayout.isEnabled = enabled
            return Unit
        }
        @JvmStatic fun setSupportVisible(f: TrackingFragment, visible: Boolean): Any = show(f.binding.stagesCard, visible)
        @JvmStatic fun setChatVisible(f: TrackingFragment, visible: Boolean): Any = show(f.binding.driverCardPOB.callDriver, visible)
        @JvmStatic fun setNavigateVisible(f: TrackingFragment, visible: Boolean): Any = show(f.binding.myLocation, visible)
        @JvmStatic fun updateEta(f: TrackingFragment, eta: Triple<*, *, *>): Any = setEtaText(f, eta.first.toString())
        @JvmStatic fun setCompleteVisible(f: TrackingFragment, visible: Boolean): Any = show(f.binding.footer, visible)
        @JvmStatic fun setNoteText(f: TrackingFragment, note: CharSequence): Any = f.binding.instructionsDescription.setText(note)
        /**
         * The intent comes ready-made from the view model. startActivity throws
         * ActivityNotFoundException if no activity can handle it.
         */
        @JvmStatic fun launchIntent(f: TrackingFragment, intent: Intent): Any = f.startActivity(intent)
        @JvmStatic fun updatePrice(f: TrackingFragment, price: Pair<*, *>): Any = updateCost(f, price)
        @JvmStatic fun updateExtras(f: TrackingFragment, extras: Pair<*, *>): Any = detail(f.binding.tipDetail, extras)
        @JvmStatic fun updateSurcharge(f: TrackingFragment, surcharge: Pair<*, *>): Any = detail(f.binding.payInTaxiDetail, surcharge)
        @JvmStatic fun setPaymentVisible(f: TrackingFragment, visible: Boolean): Any {
            show(f.binding.payInTaxi, visible)
            return show(f.binding.bookingConfirmationPayAtEndLayout, visible)
        }
        @JvmStatic fun setRatingVisible(f: TrackingFragment, visible: Boolean): Any = show(f.binding.driverCardDispatched.driverImage, visible)
        @JvmStatic fun setInfoVisible(f: TrackingFragment, visible: Boolean): Any = show(f.binding.layoutRef, visible)
        @JvmStatic fun setFooterRes(f: TrackingFragment, res: Int): Any = f.binding.payInTaxiTitle.setText(res)
        @JvmStatic fun setFooterColour(f: TrackingFragment, colour: Int): Any = f.binding.footer.setCardBackgroundColor(colour)
        @JvmStatic fun setAvatar(f: TrackingFragment, avatar: Bitmap): Any {
            f.binding.driverCardDispatched.driverImage.setImageBitmap(avatar)
            f.binding.driverCardPOB.driverImage.setImageBitmap(avatar)
            return Unit
        }
        @JvmStatic fun setDescription(f: TrackingFragment, text: String): Any = f.binding.bookingDetailsDeferredMessage.setText(text)
        /**
         * The text is always set, but a blank vendor hides its row.
         */
        @JvmStatic fun setSubtitle(f: TrackingFragment, vendor: String): Any {
            f.binding.txtVendor.text = vendor
            return show(f.binding.layoutVendor, vendor.isNotBlank())
        }
        @JvmStatic fun setTitle(f: TrackingFragment, text: String): Any = f.binding.titleVendor.setText(text)
        /**
         * Same rule as the vendor: a blank reference hides the reference row.
         */
        @JvmStatic fun setCaption(f: TrackingFragment, reference: String): Any {
            f.binding.txtJobId.text = reference
            return show(f.binding.layoutRef, reference.isNotBlank())
        }
        @JvmStatic fun setRichText(f: TrackingFragment, text: Spanned): Any = f.binding.instructionsDescription.setText(text)
        // endregion

        // region TrackingClickListener
        @JvmStatic fun onRefreshClick(f: TrackingFragment, view: View) = f.viewModel.refreshTracking()
        @JvmStatic fun onDirectionsClick(f: TrackingFragment, view: View) = f.viewModel.onMyLocationClicked()
        @JvmStatic fun onSupportClick(f: TrackingFragment, view: View) = f.viewModel.refreshTracking()
        @JvmStatic fun onChatClick(f: TrackingFragment, view: View) = f.viewModel.onCallClicked()
        @JvmStatic fun onNavigateClick(f: TrackingFragment, view: View) = f.viewModel.onMyLocationClicked()
        @JvmStatic fun onShareClick(f: TrackingFragment, view: View) = f.viewModel.onShareClicked()
        @JvmStatic fun onCompleteClick(f: TrackingFragment, view: View) = f.viewModel.refreshTracking()
        @JvmStatic fun onPaymentClick(f: TrackingFragment, view: View) = f.viewModel.onPayClicked()
        @JvmStatic fun onRatingClick(f: TrackingFragment, view: View) = f.viewModel.onCallClicked()
        /**
         * The details card is toggled locally without the view model, so the next
         * detailsVisibleLiveData emission overrides this toggle.
         */
        @JvmStatic fun onInfoClick(f: TrackingFragment, view: View) {
            show(f.binding.bookingDetailsCard, f.binding.bookingDetailsCard.visibility != View.VISIBLE)
        }
        @JvmStatic fun onFooterClick(f: TrackingFragment, view: View) = f.viewModel.onRebookClicked()
        @JvmStatic fun onCancelClick(f: TrackingFragment, view: View) = f.viewModel.onCancelClicked()
        /**
         * The instructions text is toggled locally. Only setHelpVisible, driven by the view model,
         * controls the surrounding card.
         */
        @JvmStatic fun onHelpClick(f: TrackingFragment, view: View) {
            show(f.binding.instructionsDescription, f.binding.instructionsDescription.visibility != View.VISIBLE)
        }
        @JvmStatic fun onMapClick(f: TrackingFragment, view: View) = f.viewModel.onMyLocationClicked()
        // endregion

        // region TrackingAnimatorUpdateListener
        @JvmStatic fun animateMarkerPosition(f: TrackingFragment, animation: ValueAnimator) {
            // ofFloat animators yield Float values, and the 1f fallback leaves the pill fully
            // opaque. This does nothing when the view has been destroyed.
            f.bindingOrNull?.stagesPill?.alpha = animation.animatedValue as? Float ?: 1f
        }
        @JvmStatic fun animateHeader(f: TrackingFragment, animation: ValueAnimator) {
            // A non-Float value falls back to 0, leaving the sheet in its resting position.
            f.bindingOrNull?.trackingSheet?.translationY = animation.animatedValue as? Float ?: 0f
        }
        // endregion
    }
}
