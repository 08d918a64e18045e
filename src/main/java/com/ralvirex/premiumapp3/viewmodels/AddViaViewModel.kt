/*
 * View model for the screen that edits the ordered journey stages held in StagesController's
 * shared stages list. It adds, removes and reorders entries in that list, then posts LiveData so
 * the view redraws and the confirm button follows hasValidBookingAddresses. Back restores
 * BookingController's four addresses from the saved-state keys before popping. Confirm writes the
 * stages out with setAddresses and then navigates.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.StagesController
import com.ralvirex.premiumapp3.ui.adapters.StagesAdapterRecyclerView

class AddViaViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    StagesAdapterRecyclerView.StagesListener, AnalyticsScreenReporter {
    val onItemStartedBeingMoved = MutableLiveData<StagesAdapterRecyclerView.StageViewHolder>()
    val updateViasPositionLiveData = MutableLiveData<Pair<Int, Int>>()
    val updateViasLiveData: MutableLiveData<Unit> = MutableLiveData()
    /**
     * Carries the latest hasValidBookingAddresses result; it is re-posted after every change to
     * the stages list.
     */
    val updateConfirmBtnState = MutableLiveData<Boolean>()

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }

    override val screenName: () -> String = { "AddVia" }

    override val className: String = "AddViaFragment"

    companion object {
        // Saved-state keys of the addresses restored when going back
        const val PICKUP = "PICKUP"

        const val VIA1 = "VIA1"

        const val VIA2 = "VIA2"

        const val DESTINATION = "DESTINATION"
    }

    override fun addVia() {
        logAction("Add")
        StagesController.run {
            // Inserts a null slot before the last entry, so [pickup, dest] (size 2) becomes
            // [pickup, null, dest].
            val count = stages.size - 1
            stages.add(count, null)
            // viaCount is changed in step with the list so that the two stay in agreement.
            viaCount += 1
        }
        updateViasLiveData.post()
        updateConfirmBtnState.postValue(StagesController.hasValidBookingAddresses())
    }

    override fun itemClicked(
        stage: BookingContent.StageType,
        selectedAddress: AppAddress?,
        showParkingPois: Boolean,
        popToTag: String
    ) {
        // Stage types not listed here are logged with an empty action name.
        val action = when (stage) {
            BookingContent.StageType.PICKUP -> "Pickup"
            BookingContent.StageType.VIA_1 -> "Via1"
            BookingContent.StageType.VIA_2 -> "Via2"
            BookingContent.StageType.DROP_OFF -> "Destination"
            else -> ""
        }
        logAction(action)
        presentationController.showAddAddressFragment(
            stage,
            selectedAddress,
            true,
            popToTag
        )
    }

    fun onBackClicked(isVisible: Boolean) {
        // When isVisible is false, nothing is logged, restored or popped.
        if (isVisible) {
            logAction(AnalyticsController.ACTION.BACK)
            // Overwrites each BookingController address with the value saved under the matching
            // companion key before leaving.
            BookingController.pickup = saveStateHandle[PICKUP]
            BookingController.via1 = saveStateHandle[VIA1]
            BookingController.via2 = saveStateHandle[VIA2]
            BookingController.destination = saveStateHandle[DESTINATION]
            BookingController.checkBookingAddressesForFavourites()
            presentationController.popBackStack()
        }
    }

    fun onGoToBookingClicked() {
        logAction(AnalyticsController.ACTION.TICK)
        // Called before navigating, so the addresses are set by the time the next screen runs.
        StagesController.setAddresses()
        // If a BookingFragment is already on the back stack, it pops back to it; otherwise it
        // starts the pickup-from-home flow.
        if (presentationController.hasFragmentByTag("BookingFragment")) {
            presentationController.popBackStack("BookingFragment")
        } else {
            presentationController.destinationSelected(PresentationController.UseCase.SelectPickupFromHome)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Re-posts on every resume, so the list and button reflect any address picked on another
        // screen.
        updateViasLiveData.post()
        updateConfirmBtnState.postValue(StagesController.hasValidBookingAddresses())
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_MAP_CONFIG(MapViewModel.STATE.SET_JOURNEY)
        EVENT_SET_ACTION_BAR_TITLE(false)
        EVENT_SHOW_MAP(false)
        EVENT_SHOW_NAVIGATION_FAB(true)
    }

    override fun onStartDrag(holder: StagesAdapterRecyclerView.StageViewHolder) {
        logAction("Move")
        post(onItemStartedBeingMoved, holder)
    }

    /**
     * Unlike the two-argument overload, this version changes no list and refreshes the whole
     * stages view.
     */
    fun onViaMoved() {
        updateViasLiveData.post()
        updateConfirmBtnState.postValue(StagesController.hasValidBookingAddresses())
    }

    override fun removeVia(pos: Int) {
        logAction("Remove")
        StagesController.run {
            // removeAt throws if pos is outside the list, and viaCount is not touched in that
            // case.
            stages.removeAt(pos)
            viaCount -= 1
        }
        updateViasLiveData.post()
        updateConfirmBtnState.postValue(StagesController.hasValidBookingAddresses())
    }

    fun onViaMoved(oldPosition: Int, newPosition: Int) {
        logAction("Move")
        StagesController.run {
            // newPosition indexes the list after the removal, so [A,B,C,D] with 1 to 2 gives
            // [A,C,D] and then [A,C,B,D].
            stages.add(newPosition, stages.removeAt(oldPosition))
        }
        // Posts only the moved pair rather than updateViasLiveData.
        post(updateViasPositionLiveData, oldPosition to newPosition)
        updateConfirmBtnState.postValue(StagesController.hasValidBookingAddresses())
    }
}
