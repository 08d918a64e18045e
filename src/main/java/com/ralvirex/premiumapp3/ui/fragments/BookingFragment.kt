/*
 * Drives the booking sheet as a thin view layer over BookingViewModel. Click listeners forward
 * each tap to the view model. The view model's LiveData values come back through BookingCallback
 * objects to the static handlers in the companion object, which write them into the binding or
 * into the vehicle page adapter. The view model observes the fragment's own lifecycle and gets the
 * measured marker, sheet and root sizes on every global layout pass. Each marker label is moved by
 * translation from the arch position, one axis per callback, and the callback indices 0 to 29 are
 * each used once in this class.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.mikepenz.iconics.utils.colorInt
import com.ralvirex.premiumapp3.databinding.BookingBinding
import com.ralvirex.premiumapp3.ui.adapters.CarTypePageAdapter
import com.ralvirex.premiumapp3.viewmodels.BookingViewModel

/**
 * The booking sheet over the map: the vehicle types with their quotes, pickup and destination,
 * pickup time, payment, promotion or reward, driver note, and the button that places the booking.
 */
class BookingFragment : BaseBindingFragment<BookingBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: BookingViewModel by viewModels()

    /**
     * Set in onViewCreated; the quote, destination and bitmap handlers read it, so none of them
     * may run before the view exists.
     */
    private lateinit var carTypeAdapter: CarTypePageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added once per fragment instance in onCreate, on the fragment's lifecycle rather than
        // the view's, so the view model keeps observing while the view is destroyed and rebuilt.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BookingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One callback, index 19, is shared by every vehicle page; the adapter's lambda only
        // forwards the clicked view to it.
        val vehicleClick = BookingCallback(this, 19)
        carTypeAdapter = CarTypePageAdapter { vehicleClick.invoke(it) }
        with(binding) {
            carPager.adapter = carTypeAdapter
            // The first argument turns reverse drawing order off, so pages draw in their normal
            // order under the alpha transformer.
            carPager.setPageTransformer(false, CarTypePageAdapter.AlphaTransformer())
            vehicleTabs.setViewPager(carPager)
            carPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                // Only scroll state changes are reported, each paired with the page the pager
                // shows at that moment; page selections and scroll offsets aren't forwarded.
                override fun onPageScrollStateChanged(state: Int) {
                    viewModel.onPageScrollStateChanged(state, carPager.currentItem)
                }
            })
            // The bottom button and the label on the map make the same view model call; the
            // destination pair below works the same way.
            pickupButton.setOnClickListener { viewModel.onPickupClicked() }
            pickupMarker.setOnClickListener { viewModel.onPickupClicked() }
            destinationButton.setOnClickListener { viewModel.onDestinationClicked() }
            destinationMarker.setOnClickListener { viewModel.onDestinationClicked() }
            dateButton.setOnClickListener { viewModel.onTimeClicked() }
            paymentButton.setOnClickListener { viewModel.onPaymentClicked() }
            cardRequired.setOnClickListener { viewModel.onPaymentRequiredClicked() }
            loyaltyButton.setOnClickListener { viewModel.onLoyaltyClicked() }
            noteButton.setOnClickListener { viewModel.onNoteClicked() }
            placeBookingButton.setOnClickListener { viewModel.onPlaceBookingClicked() }
            // Sends the fragment's current visibility with the close tap, as onBackKeyPressed does
            // with onBackClicked.
            closeButton.setOnClickListener { viewModel.onClosedClicked(isVisible) }
            // The centre-on-icons button and the my-location button make the same call.
            centreOnIcons.setOnClickListener { viewModel.onCenterOnIconsClicked() }
            myLocation.setOnClickListener { viewModel.onCenterOnIconsClicked() }
        }
        with(viewModel) {
            // Each observer is a BookingCallback bound to this fragment with its own index. The
            // indices run in the same order as the handlers declared in the companion object: 0
            // setPaymentWobbling, 1 onArchPositionChanged, and so on. Indices 19, 20, 22, 25 and
            // 26 are taken by the vehicle click and by label placement.
            wobblePaymentIcon.observe(BookingCallback(this@BookingFragment, 0))
            archPosition.observe(BookingCallback(this@BookingFragment, 1))
            carSliderCurrentItem.observe(BookingCallback(this@BookingFragment, 2))
            wobbleDateIcon.observe(BookingCallback(this@BookingFragment, 3))
            showMyLocation.observe(BookingCallback(this@BookingFragment, 4))
            paymentUI.observe(BookingCallback(this@BookingFragment, 5))
            placeBookingUI.observe(BookingCallback(this@BookingFragment, 6))
            markerPickupType.observe(BookingCallback(this@BookingFragment, 7))
            quoteState.observe(BookingCallback(this@BookingFragment, 8))
            destinationState.observe(BookingCallback(this@BookingFragment, 9))
            topFrameBottomPadding.observe(BookingCallback(this@BookingFragment, 10))
            loyaltyUI.observe(BookingCallback(this@BookingFragment, 11))
            pickupMarkerMaxWidth.observe(BookingCallback(this@BookingFragment, 12))
            primaryColourLiveData.observe(BookingCallback(this@BookingFragment, 13))
            primaryContrastColourLiveData.observe(BookingCallback(this@BookingFragment, 14))
            secondaryColourLiveData.observe(BookingCallback(this@BookingFragment, 15))
            pickupColourLiveData.observe(BookingCallback(this@BookingFragment, 16))
            dateButtonUI.observe(BookingCallback(this@BookingFragment, 17))
            etaUI.observe(BookingCallback(this@BookingFragment, 18))
            showCardRequired.observe(BookingCallback(this@BookingFragment, 21))
            pickupContrastColourLiveData.observe(BookingCallback(this@BookingFragment, 23))
            topPaddingLiveData.observe(BookingCallback(this@BookingFragment, 24))
            dropOffColourLiveData.observe(BookingCallback(this@BookingFragment, 27))
            showPickupMarker.observe(BookingCallback(this@BookingFragment, 28))
            showDropOffMarker.observe(BookingCallback(this@BookingFragment, 29))
            // These four are plain lambdas rather than indexed callbacks; bitmapLoaded's value
            // isn't read, it only tells the adapter a bitmap has arrived.
            carSliderLoading.observe { binding.vehicleTabs.setLoading(it) }
            pickupMarkerText.observe { binding.pickupMarkerText.text = it }
            destinationMarkerText.observe { binding.destinationMarkerText.text = it }
            bitmapLoaded.observe { carTypeAdapter.bitmapLoaded() }
        }
    }

    /**
     * Hands the view model the sizes measured on this pass: the fragment's visibility, the two
     * marker sizes as width-to-height pairs, the bottom sheet height and the root width.
     */
    override fun onGlobalLayout() {
        with(binding) {
            viewModel.onGlobalLayout(
                isVisible,
                pickupMarker.width to pickupMarker.height,
                destinationMarker.width to destinationMarker.height,
                bottomSheet.height,
                root.width
            )
        }
    }

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
     */
    private fun show(view: View, isVisible: Boolean) {
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Cancels any running rotation first, so a repeated call restarts the wobble instead of
     * stacking animations.
     */
    private fun wobble(view: View, isWobbling: Boolean) {
        view.animate().cancel()
        if (isWobbling) {
            // One wobble is a tilt to 8 degrees over 120 ms, then a return to 0 over another 120
            // ms, chained through the end action.
            view.animate().rotation(8f).setDuration(120).withEndAction { view.animate().rotation(0f).setDuration(120).start() }.start()
        } else {
            // Cancelling leaves the view at whatever angle it had reached, so stopping snaps it
            // back upright.
            view.rotation = 0f
        }
    }

    /**
     * Places a marker label so that its corner sits on the map point.
     */
    private fun placeLabel(label: View, point: Point?, addressPoint: Point?, onX: BookingCallback, onY: BookingCallback) {
        // A null point hides the label and leaves its translation as it was; a null address point
        // counts as no offset.
        show(label, point != null)
        point ?: return
        // Point (300, 500) with address point (-40, -90) gives x 260 and y 410. The two callbacks
        // apply these values: indices 20 and 22 for pickup, 25 and 26 for destination.
        onX.invoke((point.x + (addressPoint?.x ?: 0)).toFloat())
        onY.invoke((point.y + (addressPoint?.y ?: 0)).toFloat())
    }

    /**
     * Every handler takes the fragment as its first argument and returns Any. Bodies that end in
     * an assignment return Unit explicitly, because an assignment is not an expression in Kotlin.
     */
    companion object {
        const val FRAGMENT_TAG = "BookingFragment"

        @JvmStatic fun setPaymentWobbling(fragment: BookingFragment, isWobbling: Boolean): Any = fragment.wobble(fragment.binding.paymentIcon, isWobbling)

        /**
         * Places both labels from one ArchPosition, each through placeLabel with its own pair of X
         * and Y callbacks.
         */
        @JvmStatic fun onArchPositionChanged(fragment: BookingFragment, position: BookingViewModel.ArchPosition): Any = with(fragment) {
            placeLabel(binding.pickupMarker, position.pickupLocation, position.pickupAddressPoint, BookingCallback(this, 20), BookingCallback(this, 22))
            placeLabel(binding.destinationMarker, position.destinationLocation, position.destinationAddressPoint, BookingCallback(this, 25), BookingCallback(this, 26))
        }

        @JvmStatic fun setVehiclePage(fragment: BookingFragment, page: Int): Any {
            // Leaves the pager untouched when it already shows the requested page.
            if (fragment.binding.carPager.currentItem != page) fragment.binding.carPager.currentItem = page
            return Unit
        }

        @JvmStatic fun setDateWobbling(fragment: BookingFragment, isWobbling: Boolean): Any = fragment.wobble(fragment.binding.dateIcon, isWobbling)

        @JvmStatic fun showMyLocation(fragment: BookingFragment, isVisible: Boolean): Any = fragment.show(fragment.binding.myLocation, isVisible)

        /**
         * Exactly one of the Google Pay icon and the generic payment icon is visible; the icon is
         * changed only when paymentIcon has a drawable.
         */
        @JvmStatic fun onPaymentUiChanged(fragment: BookingFragment, ui: BookingViewModel.PaymentUI): Any = with(fragment.binding) {
            paymentText.text = ui.text
            paymentIcon.icon?.icon = ui.icon
            fragment.show(googlePayIcon, ui.isGooglePay)
            fragment.show(paymentIcon, !ui.isGooglePay)
        }

        @JvmStatic fun onPlaceBookingUiChanged(fragment: BookingFragment, ui: Pair<Boolean, CharSequence>): Any = with(fragment.binding) {
            placeBookingButton.isEnabled = ui.first
            // first is the enabled flag, second the label; a disabled button is drawn at half
            // opacity.
            placeBookingButton.alpha = if (ui.first) 1f else 0.5f
            placeBookingText.text = ui.second
        }

        @JvmStatic fun onPickupTypeChanged(fragment: BookingFragment, type: BookingViewModel.PickupType): Any = with(fragment.binding) {
            // The ETA label shows for Eta and EtaLoading, faded to 30% while loading; any other
            // pickup type hides it.
            fragment.show(pickupMarkerEta, type == BookingViewModel.PickupType.Eta || type == BookingViewModel.PickupType.EtaLoading)
            pickupMarkerEta.alpha = if (type == BookingViewModel.PickupType.EtaLoading) 0.3f else 1f
        }

        /**
         * Sends each quote state to the adapter page named in the state; a QuoteState of any other
         * kind leaves the adapter unchanged.
         */
        @JvmStatic fun onQuoteStateChanged(fragment: BookingFragment, state: BookingViewModel.QuoteState): Any = with(fragment.carTypeAdapter) {
            when (state) {
                is BookingViewModel.QuoteLoading -> setQuoteLoading(state.page, state.hasLoyalty)
                is BookingViewModel.QuoteAmount -> setQuoteAmount(state.page, state.isFixedPrice, state.currency, state.displayPrice, state.useReward)
                is BookingViewModel.QuoteFailed -> setQuoteFailed(state.page, state.text, state.subText, state.showEta)
                else -> Unit
            }
        }

        /**
         * The destination button always gets the state's text; the adapter page shows either a
         * loading state or that same text as its ETA.
         */
        @JvmStatic fun onDestinationStateChanged(fragment: BookingFragment, state: BookingViewModel.DestinationState): Any {
            fragment.binding.destinationButton.text = state.text
            if (state.isLoading) fragment.carTypeAdapter.setDestinationLoading(state.page)
            else fragment.carTypeAdapter.setDestinationEta(state.page, state.text)
            return Unit
        }

        /**
         * Replaces only the bottom padding and keeps the current top; left and right become 0.
         * setTopPadding is its mirror.
         */
        @JvmStatic fun setBottomPadding(fragment: BookingFragment, bottomPadding: Int): Any =
            fragment.binding.topFrame.setPadding(0, fragment.binding.topFrame.paddingTop, 0, bottomPadding)

        @JvmStatic fun onLoyaltyUiChanged(fragment: BookingFragment, ui: BookingViewModel.LoyaltyUI): Any = with(fragment.binding) {
            fragment.show(loyaltyButton, ui.isVisible)
            loyaltyText.text = ui.text
            loyaltyIcon.icon?.icon = ui.icon
        }

        @JvmStatic fun setPickupMarkerMaxWidth(fragment: BookingFragment, maxWidth: Int): Any = fragment.binding.pickupMarkerText.setMaxWidth(maxWidth)

        @JvmStatic fun setPlaceBookingColour(fragment: BookingFragment, colour: Int): Any = fragment.binding.placeBookingButton.setCardBackgroundColor(colour)

        @JvmStatic fun setPlaceBookingTextColour(fragment: BookingFragment, colour: Int): Any = fragment.binding.placeBookingText.setTextColor(colour)

        /**
         * One colour tints the date, payment and loyalty icons; an icon view with no drawable is
         * skipped.
         */
        @JvmStatic fun setIconColour(fragment: BookingFragment, colour: Int): Any = with(fragment.binding) {
            listOf(dateIcon, paymentIcon, loyaltyIcon).forEach { it.icon?.colorInt = colour }
        }

        @JvmStatic fun setPickupMarkerColour(fragment: BookingFragment, colour: Int): Any = fragment.binding.pickupMarker.setCardBackgroundColor(colour)

        /**
         * first enables or disables the date button, second is the icon drawn on it.
         */
        @JvmStatic fun onDateButtonUiChanged(fragment: BookingFragment, ui: Pair<Boolean, com.mikepenz.iconics.typeface.IIcon>): Any = with(fragment.binding) {
            dateButton.isEnabled = ui.first
            dateIcon.icon?.icon = ui.second
        }

        /**
         * Joins the two parts with a space and trims, so an empty part leaves no stray space:
         * ("4", "min") gives "4 min", ("4", "") gives "4".
         */
        @JvmStatic fun setPickupMarkerEta(fragment: BookingFragment, eta: Pair<String, String>): Any {
            fragment.binding.pickupMarkerEta.text = "${eta.first} ${eta.second}".trim()
            return Unit
        }

        /**
         * Forwards the clicked car image view, which may be null, straight to the view model.
         */
        @JvmStatic fun onVehicleClicked(fragment: BookingFragment, carImageView: View?): Any = fragment.viewModel.onVehicleClicked(carImageView)

        /**
         * Translation is relative to the marker's laid-out position; X and Y arrive through
         * separate calls from placeLabel.
         */
        @JvmStatic fun setPickupMarkerX(fragment: BookingFragment, x: Float): Any {
            fragment.binding.pickupMarker.translationX = x
            return Unit
        }

        @JvmStatic fun showCardRequired(fragment: BookingFragment, isVisible: Boolean): Any = fragment.show(fragment.binding.cardRequired, isVisible)

        @JvmStatic fun setPickupMarkerY(fragment: BookingFragment, y: Float): Any {
            fragment.binding.pickupMarker.translationY = y
            return Unit
        }

        @JvmStatic fun setPickupMarkerTextColour(fragment: BookingFragment, colour: Int): Any = fragment.binding.pickupMarkerText.setTextColor(colour)

        @JvmStatic fun setTopPadding(fragment: BookingFragment, topPadding: Int): Any =
            fragment.binding.topFrame.setPadding(0, topPadding, 0, fragment.binding.topFrame.paddingBottom)

        @JvmStatic fun setDestinationMarkerX(fragment: BookingFragment, x: Float): Any {
            fragment.binding.destinationMarker.translationX = x
            return Unit
        }

        @JvmStatic fun setDestinationMarkerY(fragment: BookingFragment, y: Float): Any {
            fragment.binding.destinationMarker.translationY = y
            return Unit
        }

        @JvmStatic fun setDestinationMarkerColour(fragment: BookingFragment, colour: Int): Any = fragment.binding.destinationMarker.setCardBackgroundColor(colour)

        /**
         * placeLabel also sets pickupMarker's visibility, so whichever of the two runs last
         * decides it; the same holds for destinationMarker below.
         */
        @JvmStatic fun showPickupMarker(fragment: BookingFragment, isVisible: Boolean): Any = fragment.show(fragment.binding.pickupMarker, isVisible)

        @JvmStatic fun showDestinationMarker(fragment: BookingFragment, isVisible: Boolean): Any = fragment.show(fragment.binding.destinationMarker, isVisible)
    }
}
