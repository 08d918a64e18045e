package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.viewmodels.LocationPickerViewModel

/**
 * The map picker for one stage of the journey (pickup, a via or the destination).
 */
class StageLocationPickerFragment : LocationPickerFragment() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val pickerViewModel: LocationPickerViewModel by viewModels()

    override val stage: BookingContent.StageType?
        get() = parameters.getSerializable(PresentationController.STAGE) as? BookingContent.StageType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(pickerViewModel)
    }

    override fun getConfirmText(): String = getString(
        when (stage) {
            BookingContent.StageType.PICKUP -> R.string.location_picker_confirm_pickup
            BookingContent.StageType.DROP_OFF -> R.string.location_picker_confirm_destination
            else -> R.string.location_picker_confirm_stop
        }
    )

    override fun getTitle(): String = getString(
        when (stage) {
            BookingContent.StageType.PICKUP -> R.string.location_picker_title_pickup
            BookingContent.StageType.DROP_OFF -> R.string.location_picker_title_destination
            else -> R.string.location_picker_title_stop
        }
    )

    override fun showFavouriteNames(): Boolean = parameters.getBoolean(PresentationController.SHOW_FAVOURITES)

    override fun getViewModel(): LocationPickerViewModel = pickerViewModel

    override fun getOriginalAddress(savedInstanceState: Bundle?): AppAddress? =
        (savedInstanceState?.getSerializable(ADDRESS) as? AppAddress) ?: when (stage) {
            BookingContent.StageType.PICKUP -> BookingController.pickup
            BookingContent.StageType.VIA_1 -> BookingController.via1
            BookingContent.StageType.VIA_2 -> BookingController.via2
            BookingContent.StageType.DROP_OFF -> BookingController.destination
            else -> null
        }

    /**
     * The address goes on its stage; then back to the screen that asked, or on to the booking
     * sheet once the destination is set.
     */
    override fun confirmAddress() {
        val stage = stage ?: return
        val address = address ?: return
        pickerViewModel.confirmAddress(stage, address)
        val popToTag = parameters.getString(PresentationController.POP_TO_TAG)
        when {
            stage == BookingContent.StageType.DROP_OFF && BookingController.pickup != null && popToTag == "CurrentLocationFragment" ->
                presentationController.destinationSelected(PresentationController.UseCase.SelectPickupFromHome)
            popToTag != null -> presentationController.popBackStack(popToTag)
            else -> presentationController.popBackStack()
        }
    }

    companion object {
        const val FRAGMENT_TAG = "StageLocationPickerFragment"
    }
}
