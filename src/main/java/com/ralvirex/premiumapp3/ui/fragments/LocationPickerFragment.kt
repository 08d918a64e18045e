/*
 * Runs a map-based address picker in which the pin stays fixed while the map moves under it. Each
 * map-move event cancels any pending address lookup and clears or rebuilds the address. Once
 * movement stops, it asks the view model for the address at the new centre. Results arrive through
 * updateAddressFound and are applied only when they match this fragment's stage and the map is
 * still. handleAddress turns address, isMapMoving, isEditing and isCentreOnMe into visible state,
 * so each change to those fields is followed by a call to it. Subclasses supply the stage, the
 * texts, the view model and what confirming does.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionSet

import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.LocationPickerScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.EmptyAddress
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.CoroutineUtility
import com.ralvirex.premiumapp3.utils.GeoUtility
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.utils.containsDigits
import com.ralvirex.premiumapp3.utils.doOnEnd
import com.ralvirex.premiumapp3.utils.doOnRepeat
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.isNullIsland
import com.ralvirex.premiumapp3.utils.showKeyboard
import com.ralvirex.premiumapp3.viewmodels.LocationPickerViewModel
import com.ralvirex.premiumapp3.viewmodels.MapViewModel
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.utils.size

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe

/**
 * Registers itself as the root's global layout listener to keep the map padding and pin position
 * in step with the card and button sizes, as the click listener for three views and as the editor
 * action listener for the address field.
 */
abstract class LocationPickerFragment : BaseBindingFragment<LocationPickerScreenBinding>(),
    ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * A null address means a lookup is pending or the map is moving.
     * LocationController.FAILED_ADDRESS marks a lookup that found nothing; handleAddress and the
     * confirm checks treat it apart from a real address.
     */
    var address: AppAddress? = null
    /**
     * True after a tap on the my-location icon, or at start when location permission exists
     * outside edit mode. While true, handleAddress hides the my-location button; a gesture drag
     * clears it.
     */
    private var isCentreOnMe = false
    private var isEditing = false
    private var isMapMoving = false

    /**
     * A favourite address is never editable, even when the setting allows editing; a null address
     * counts as not favourite.
     */
    private val allowEditing
        get() = settingsController.isAllowAddressEdit && !(address?.isFavourite ?: false)

    /**
     * In this mode the screen opens already editing, and back or close leaves the screen instead
     * of just leaving edit mode.
     */
    private val editAddressMode
        get() = parameters.getBoolean(PARAM_EDIT_MODE)

    override fun setupAnimations() {

        // addTransition returns the same set, so enterTransition and reenterTransition end up as
        // one shared TransitionSet.
        TransitionSet().let {
            enterTransition = it.addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.pickAddressCard)
                addTarget(R.id.backgroundLayout)
                duration = 350
                interpolator = DecelerateInterpolator()
            }
            ).addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.locationPickerConfirm)
                duration = 350
                interpolator = DecelerateInterpolator()
            }
            ).addTransition(Fade().apply {
                addTarget(R.id.pickupLocation)
                duration = 350
                interpolator = AccelerateInterpolator(2f)
            })

            reenterTransition = it
        }

        TransitionSet().let {
            it.addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.pickAddressCard)
                addTarget(R.id.backgroundLayout)
                duration = 350
                interpolator = AccelerateInterpolator()
            })
                .addTransition(Fade().apply {
                    addTarget(R.id.pickupLocation)
                    duration = 350
                    interpolator = AccelerateInterpolator()
                })
                .addTransition(Slide(Gravity.BOTTOM).apply {
                    addTarget(R.id.locationPickerConfirm)
                    duration = 350
                    interpolator = AccelerateInterpolator()
                })
            // Exit and return share this second set, which uses accelerating interpolators for the
            // views leaving.
            returnTransition = it
            exitTransition = it
        }

    }

    /**
     * Passed with every lookup request and compared with the stage of each result in
     * handleAddressUpdate, so only results for this stage are applied.
     */
    abstract val stage: BookingContent.StageType?

    abstract fun getConfirmText(): String

    abstract fun getTitle(): String

    abstract fun showFavouriteNames(): Boolean

    abstract fun getViewModel(): LocationPickerViewModel

    abstract fun confirmAddress()

    abstract fun getOriginalAddress(savedInstanceState: Bundle?): AppAddress?

    private fun handleAddress() {
        // Guards calls that arrive after the view is destroyed, such as map events.
        if (_binding == null)
            return

        val locationPermission = getViewModel().hasLocationPermission()
        val tmpAddress = address

        // Without location permission, the my-location button is left as it is.
        if (locationPermission) {
            if (isCentreOnMe)
                binding.myLocation.hide() else binding.myLocation.show()
        }

        when {
            tmpAddress == LocationController.FAILED_ADDRESS -> {
                if (allowEditing)
                    // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                    // jump while loading or after a failure.
                    binding.editBtn.visibility = View.INVISIBLE
                else
                    binding.editBtn.visibility = View.GONE

                binding.loadingProgressBar.visibility = View.GONE
                binding.txtAddress.setText(R.string.error_no_address_found)
            }
            tmpAddress != null && !isMapMoving || isEditing -> {
                if (allowEditing)
                    binding.editBtn.visibility = View.VISIBLE
                else
                    binding.editBtn.visibility = View.GONE
                binding.loadingProgressBar.visibility = View.GONE
                binding.txtAddress.text = when {
                    tmpAddress == null -> ""
                    showFavouriteNames() -> tmpAddress.displayAddress
                    else -> tmpAddress.displayFullAddress
                }
            }
            else -> {
                if (allowEditing)
                    binding.editBtn.visibility = View.INVISIBLE
                else
                    binding.editBtn.visibility = View.GONE

                binding.loadingProgressBar.visibility = View.VISIBLE
                binding.txtAddress.text = ""
            }
        }

        // Confirm is enabled only for a real address while the map is still, the same rule onClick
        // checks again before confirming.
        binding.locationPickerConfirm.isEnabled =
                !(isMapMoving || tmpAddress == LocationController.FAILED_ADDRESS || tmpAddress == null)
    }

    /**
     * Callers ensure address is neither null nor the failed sentinel. A blank entry, or text equal
     * to what was shown, leaves the address untouched. For example, shown "12 High St" and typed
     * "14 High St" stores the typed text and resets the source to Default.
     */
    private fun handleEditedAddress() {
        if (this.isEditing) {
            val enteredAddress = binding.editAddress.text.toString().trim()
            val displayAddress = when (showFavouriteNames()) {
                true -> address!!.displayAddress
                else -> address!!.displayFullAddress
            }

            if (enteredAddress.isNotEmpty() && enteredAddress != displayAddress) {
                address!!.source = AddressController.AddressSource.Default
                address!!.editedAddress = enteredAddress
            }
        }
    }

    @Subscribe
    fun handleEventInset(e: EVENT_INSETS? = null) {
        if (_binding == null || !presentationController.hasInsets)
            return

        val layoutParams = binding.backgroundView.layoutParams
        // The 61dp plus top inset matches the top offset that onGlobalLayout uses for the map
        // padding.
        layoutParams.height = (UiUtility.getDPToPixels(61) + presentationController.topInset).toInt()
        binding.backgroundView.layoutParams = layoutParams

        binding.locationScreen.setPadding(0, presentationController.topInset, 0, 0)
    }

    /**
     * Recolours three named layers of the pin animation with theme colours. It is applied again
     * after each playAnimation in this class.
     */
    private fun setPinColour() {
        val pinAnimation = binding.currentLocationGraphic

        pinAnimation.addValueCallback(KeyPath("Shape Layer 2", "**"), LottieProperty.STROKE_COLOR) {
            ContextCompat.getColor(pinAnimation.context, R.color.text_header)
        }

        pinAnimation.addValueCallback(KeyPath("Shape Layer 5", "**"), LottieProperty.COLOR) {
            ContextCompat.getColor(pinAnimation.context, R.color.text_header)
        }

        pinAnimation.addValueCallback(KeyPath("Shape Layer 8", "**"), LottieProperty.COLOR) {
            ContextCompat.getColor(pinAnimation.context, R.color.pin_hole)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun startEditingAddress() {
        // The flag is set before handleAddress so that the text branch is chosen while the field
        // is shown.
        this.isEditing = true

        binding.editBtn.icon?.icon = RalvirexIcons.Icon.aci_close
        binding.editBtn.icon?.size = IconicsSize.dp(16F)
        binding.txtAddress.visibility = View.GONE
        binding.editAddress.visibility = View.VISIBLE
        handleAddress()

        val text = when {
            address == null -> ""
            showFavouriteNames() -> address!!.displayAddress
            else -> address!!.displayFullAddress
        }

        // With digits, the span from GeoUtility.findFirstAndLastDigit is selected. Without digits,
        // a leading space is added if missing and the cursor goes to 0, so empty text becomes " ".
        binding.editAddress.showKeyboard()

        when {
            text.containsDigits() -> {
                val pair = GeoUtility.findFirstAndLastDigit(text)
                binding.editAddress.setText(text)
                binding.editAddress.setSelection(pair.first, pair.second)
            }
            !text.startsWith(" ") -> {
                binding.editAddress.setText(" $text")
                binding.editAddress.setSelection(0)
            }
            else -> {
                binding.editAddress.setText(text)
                binding.editAddress.setSelection(0)
            }
        }
    }

    private fun stopEditingAddress() {
        // The flag is cleared before handleAddress so that the display reflects leaving edit mode.
        this.isEditing = false
        binding.txtAddress.visibility = View.VISIBLE
        binding.editAddress.visibility = View.GONE
        binding.editBtn.icon?.icon = RalvirexIcons.Icon.aci_pencil
        binding.editBtn.icon?.size = IconicsSize.dp(20F)
        handleAddress()
        binding.hideKeyboard()
    }

    @Subscribe
    fun handle(e: EVENT_MAP_MOVE) {
        val target = e.centre
        // Every move event cancels the pending lookup, so a result for an old centre can't arrive
        // after the map has moved on.
        getViewModel().cancelCurrentAddressByLatLong()

        // While editing, a placeholder address at the new centre keeps the text branch and confirm
        // usable. Otherwise a null address shows the spinner and disables confirm until the lookup
        // result arrives.
        this.address = if (this.isEditing && target != null)
            AppAddress(EmptyAddress(target))
        else
            null

        if (!e.isMoving) {
            // A lookup is requested only when movement stops, not on every frame of a drag.
            getViewModel().requestAddress(target, stage, AddressController.AddressSource.Default)
        }

        // The previous state is captured before updating, so the when below can tell "started
        // moving" from "stopped moving".
        val wasMoving = isMapMoving

        isMapMoving = e.isMoving
        when {
            isMapMoving -> {
                // Logged on every moving event, not just once per drag.
                logAction("Drag")

                // Only user gestures cancel centre-on-me; programmatic map moves keep it.
                if (e.isGesture)
                    isCentreOnMe = false

                // The loop is started only on the transition into moving; later move events leave
                // the running animation alone.
                if (!wasMoving) {

                    var currentPosition = binding.currentLocationGraphic.frame

                    // A frame past 115 means the pin was in its landing segment, so the loop
                    // restarts from 0. It then repeats currentPosition..115 forever, and the first
                    // repeat narrows it to 25..115.
                    if (currentPosition > 115)
                        currentPosition = 0

                    binding.currentLocationGraphic.repeatCount = -1
                    binding.currentLocationGraphic.setMinAndMaxFrame(currentPosition, 115)
                    binding.currentLocationGraphic.playAnimation()
                    setPinColour()
                    // Clears any doOnEnd left from an earlier landing, so resetPinFrame can't fire
                    // during the loop.
                    binding.currentLocationGraphic.removeAllAnimatorListeners()
                    binding.currentLocationGraphic.doOnRepeat {
                        restrictPinLoopFrames(it)
                    }
                }
            }
            wasMoving -> {
                // Map the current loop frame onto the matching frame of the landing segment
                val currentPosition = binding.currentLocationGraphic.frame
                // Ratio runs from 0 to 1. For example, frame 45 gives (45-30)/30 = 0.5 and a start
                // at 120+4 = 124. Frame 100 gives 1-20/35 ≈ 0.43 and a start at 123.
                val ratio = when {
                    currentPosition < 30 -> 0f
                    currentPosition < 60 -> (currentPosition - 30) / 30f
                    currentPosition < 80 -> 1f
                    else -> 1 - (currentPosition - 80) / 35f
                }
                // With no repeats, the running animation plays on to frame 132 and ends, which
                // triggers resetPinFrame.
                binding.currentLocationGraphic.repeatCount = 0
                binding.currentLocationGraphic.setMinAndMaxFrame(25, 132)
                binding.currentLocationGraphic.frame = 120 + (ratio * 9).toInt()
                binding.currentLocationGraphic.removeAllAnimatorListeners()
                binding.currentLocationGraphic.doOnEnd {
                    resetPinFrame(it)
                }
            }
        }

        handleAddress()
    }

    private fun restrictPinLoopFrames(it: Animator) {
        // Later loops skip frames 0 to 24, so only the first loop after a drag starts plays them.
        binding.currentLocationGraphic.setMinAndMaxFrame(25, 115)
    }

    private fun resetPinFrame(it: Animator) {
        // Restores the full frame range start so that onResume and the next drag can begin at 0.
        binding.currentLocationGraphic.setMinFrame(0)
        binding.currentLocationGraphic.frame = 0
    }

    override fun onBackKeyPressed() {
        // Ignores back presses while this fragment isn't visible.
        if (!isVisible)
            return

        // Both branches leave the screen. Editing outside edit mode first leaves edit mode through
        // stopEditingAddress and is logged as Clear, while the other branch only hides the
        // keyboard.
        if (isEditing && !editAddressMode) {
            logAction("Clear")
            stopEditingAddress()
            presentationController.popBackStack()
        } else {
            logAction(AnalyticsController.ACTION.BACK)
            binding.hideKeyboard()
            presentationController.popBackStack()
        }
    }

    override fun onClick(aView: View?) {
        if (_binding == null)
            return

        // Matched by identity against the bound views.
        when (aView) {
            binding.myLocationIcon -> {
                logAction("CentreOnMe")
                val target = LocationController.currentLatLng
                // The lookup is requested for the current location before EVENT_MOVE_MAP_POSITION
                // is built for the same target.
                isCentreOnMe = true
                binding.myLocation.hide()
                getViewModel().requestAddress(target, stage, AddressController.AddressSource.Default)
                EVENT_MOVE_MAP_POSITION(target)
            }
            binding.locationPickerConfirm -> {
                // Repeats handleAddress's enable rule. handleEditedAddress must run before
                // confirmAddress so that typed text is on the address being confirmed.
                if (!isMapMoving && address != null && address !== LocationController.FAILED_ADDRESS) {
                    logAction("Confirm")
                    handleEditedAddress()
                    confirmAddress()
                }
            }
            binding.editBtn -> {
                // Clicks are ignored when editing is not allowed.
                if (allowEditing)
                    when {
                        isEditing && !editAddressMode -> {
                            logAction("Clear")
                            stopEditingAddress()
                        }
                        // In edit mode, close leaves the screen without clearing the editing
                        // state.
                        isEditing && editAddressMode -> {
                            logAction(AnalyticsController.ACTION.CLOSE)
                            binding.hideKeyboard()
                            presentationController.popBackStack()
                        }
                        else -> {
                            logAction("Edit")
                            startEditingAddress()
                        }
                    }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        _binding = LocationPickerScreenBinding.inflate(inflater, container, false)
        // The view model is added as a lifecycle observer of the fragment.
        lifecycle.addObserver(getViewModel())
        return binding.root
    }

    /**
     * Added to this view's tree observer in onViewCreated, which the window's took over on attach;
     * the view is already detached here, so it is removed from the window's.
     */
    override fun onDestroyView() {
        requireActivity().window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onDestroyView()
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Done acts only when editing is allowed and the map is still. Every path returns false,
        // so the action is not reported as consumed.
        if (allowEditing && actionId == EditorInfo.IME_ACTION_DONE && !isMapMoving)
            if (address === LocationController.FAILED_ADDRESS || address == null)
                return false
            else {
                handleEditedAddress()
                // confirmAddress is launched in CoroutineUtility.workScope rather than called
                // inline as onClick does.
                CoroutineUtility.workScope().launch {
                    confirmAddress()
                }
            }

        return false
    }

    override fun onGlobalLayout() {
        // Runs on every layout pass, so card or button size changes update the map padding.
        super.onGlobalLayout()

        if (_binding == null || !this.isVisible)
            return

        val inset = presentationController.topInset
        val pickupCardHeight = binding.pickAddressCard.height.toFloat()
        // For example, at 3px per dp, with a 300px card, a 72px inset, a 150px button and a 2000px
        // root: top = 183+300+72 = 555, bottom = 30+150 = 180, safeYCenter = 277-90 = 187 using
        // integer division, and translationY = 1000-187 = 813.
        val marginTop = (UiUtility.getDPToPixels(61) + pickupCardHeight + inset).toInt()
        val confirmButtonHeight = binding.locationPickerConfirm.height.toFloat()
        val marginBottom = (UiUtility.getDPToPixels(10) + confirmButtonHeight).toInt()

        EVENT_UI_UPDATE_MAP_PADDING(0, marginTop, 0, marginBottom)

        val safeYCenter = marginTop / 2 - marginBottom / 2

        binding.currentLocationGraphic.translationY =
            (binding.root.height / 2).toFloat().minus(safeYCenter)
    }

    override fun onResume() {
        super.onResume()

        // Each resume plays the full 0..132 run once, without repeating.
        binding.currentLocationGraphic.repeatCount = 0
        binding.currentLocationGraphic.setMinAndMaxFrame(0, 132)
        binding.currentLocationGraphic.playAnimation()
        setPinColour()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The flags are read back in onViewCreated, and the same bundle is handed to
        // getOriginalAddress.
        outState.putSerializable(ADDRESS, address)
        outState.putBoolean(EDITING, isEditing)
        outState.putBoolean(CENTRE_ON_ME, isCentreOnMe)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseBindingFragment>.onViewCreated(view, savedInstanceState)
        handleEventInset()
        binding.myLocationIcon.setOnClickListener(this)
        binding.title.text = getTitle()
        binding.locationPickerConfirmTxt.text = getConfirmText()
        binding.locationPickerConfirm.setCardBackgroundColor(settingsController.primaryColourStateList)
        binding.locationPickerConfirm.isSelected = true
        binding.locationPickerConfirm.setOnClickListener(this)
        binding.locationPickerConfirmTxt.setTextColor(settingsController.primaryContrastColour)
        binding.editAddress.imeOptions = EditorInfo.IME_ACTION_DONE
        binding.editAddress.setOnEditorActionListener(this)
        binding.editBtn.setOnClickListener(this)
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(this)
        address = getOriginalAddress(savedInstanceState)
        // Defaults come from edit mode and permission; saved state then overrides both flags.
        isEditing = editAddressMode
        isCentreOnMe = !editAddressMode && getViewModel().hasLocationPermission()

        if (savedInstanceState != null) {
            this.isEditing = savedInstanceState.getBoolean(EDITING)
            this.isCentreOnMe = savedInstanceState.getBoolean(CENTRE_ON_ME)
        }

        // Cleared on every view creation.
        getViewModel().pickupFromGPS = false
        // Exactly one of these runs, so the field visibility, button icon and handleAddress all
        // match the flag from the start.
        if (this.isEditing)
            startEditingAddress()
        else
            stopEditingAddress()
        // When isNullIsland holds, the map is centred on LocationController.getBestLatLng()
        // instead of the address's own coordinates.
        val target = if (address.isNullIsland()) LocationController.getBestLatLng() else address!!.latLng
        // A lookup is requested only when there is no starting address; otherwise the given
        // address is shown as it is.
        if (address == null)
            getViewModel().requestAddress(target, stage, AddressController.AddressSource.Default)

        EVENT_MAP_CONFIG(MapViewModel.STATE.SET_ADDRESS)
        EVENT_MOVE_MAP_POSITION(target, false)
        EVENT_SET_ACTION_BAR_TITLE(false)
        EVENT_SHOW_MAP(true)
        EVENT_SHOW_NAVIGATION_FAB(true)

        // Observing through viewLifecycleOwner stops updates when the view is destroyed.
        getViewModel().updateAddressFound.observe(viewLifecycleOwner) { handleAddressUpdate(it) }
    }

    private fun handleAddressUpdate(it: Triple<AppAddress?, BookingContent.StageType?, AddressController.AddressSource?>) {
        // Results are dropped if the fragment isn't resumed, the stage differs, the map is moving
        // (a new lookup follows when it stops) or the source is CurrentLocation.
        if (isResumed && it.second == stage && !isMapMoving && it.third != AddressController.AddressSource.CurrentLocation) {
            address = it.first
            handleAddress()
        }
    }

    /**
     * PARAM_EDIT_MODE is read from parameters; ADDRESS, EDITING and CENTRE_ON_ME are keys in the
     * saved-state bundle.
     */
    companion object {
        const val PARAM_EDIT_MODE = "PARAM_EDIT_MODE"
        const val POP_TO_TAG = "POP_TO_TAG"
        const val ADDRESS = "ADDRESS"
        const val EDITING = "EDITING"
        const val CENTRE_ON_ME = "CENTRE_ON_ME"
    }
}
