/*
 * Map location picker for one booking stage, with the stage and flags read from the fragment's
 * parameters. The base LocationPickerFragment drives the screen through the overrides here: titles
 * and confirm text chosen by stage, a starting address taken from saved state or the matching
 * BookingController field, and confirmAddress when the user accepts. Confirming either writes the
 * address to its stage through the view model and navigates, or, when favourite names are hidden,
 * hands the address to the add-favourite controller instead.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AddFavouriteController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.LocationPickerViewModel
import kotlinx.coroutines.launch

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

    /**
     * VIA_1, VIA_2 and a null stage all fall into else and get the stop wording.
     */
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
        // Without both a stage and a chosen address, confirming is a no-op.
        val stage = stage ?: return
        val address = address ?: return
        val popToTag = parameters.getString(PresentationController.POP_TO_TAG)
        // The favourite flows pick without favourite names: the address is the favourite's, not a stage's.
        if (!showFavouriteNames()) return confirmFavourite(address, popToTag)
        pickerViewModel.confirmAddress(stage, address)
        when {
            // For example, with a destination chosen, pickup already set and a pop target of
            // "CurrentLocationFragment", the flow moves on through destinationSelected instead of
            // popping. If pickup is null, the next branch pops back to that tag.
            stage == BookingContent.StageType.DROP_OFF && BookingController.pickup != null && popToTag == "CurrentLocationFragment" ->
                presentationController.destinationSelected(PresentationController.UseCase.SelectPickupFromHome)
            popToTag != null -> presentationController.popBackStack(popToTag)
            else -> presentationController.popBackStack()
        }
    }

    /** A new favourite goes on to be named (ConfirmFavouriteFragment); an edited one back to its screen. */
    private fun confirmFavourite(address: AppAddress, popToTag: String?) {
        val favourites: AddFavouriteController = Bootstrap.get(Bootstrap.ADD_FAVOURITE_SCOPE)
        // Launched in lifecycleScope, so the work is cancelled if the fragment is destroyed before
        // it finishes.
        lifecycleScope.launch {
            favourites.setConfirmedAddress(address)
            if (popToTag != null) presentationController.popBackStack(popToTag) else presentationController.popBackStack()
            // favouriteId is read after the pop, so the naming screen is shown on top of the
            // already popped stack, and only for a new favourite.
            if (favourites.favouriteId == null) presentationController.showConfirmFavourite()
        }
    }

    companion object {
        const val FRAGMENT_TAG = "StageLocationPickerFragment"
    }
}
