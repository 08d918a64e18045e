package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_MAP_MEETING_POINT_CLICKED
import com.ralvirex.premiumapp3.events.EVENT_MEETING_POINT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.EnhancedAddress
import com.ralvirex.premiumapp3.feeddata.EnhancedPopular.MeetingPoint
import com.ralvirex.premiumapp3.feeddata.FlightDetails
import com.ralvirex.premiumapp3.feeddata.SelectedAddress
import com.ralvirex.premiumapp3.services.BookingController
import org.greenrobot.eventbus.Subscribe

class MeetingPointViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    val appAddressLiveData = MutableLiveData<AppAddress>()

    val meetingPointsLiveData = MutableLiveData<ArrayList<MeetingPoint>>()
    val meetingPointLiveData = MutableLiveData<MeetingPoint>()

    val mapMovingLiveData = MutableLiveData<MapMoveState>()
    val confirmAnimationStartLiveData = MutableLiveData<Unit>()
    val onPaddingChangedLiveData = MutableLiveData<PaddingChange>()

    val mapMarkerPressedLiveData = MutableLiveData<Int>()

    private var isMapMoving = false
    private var meetingPoints: ArrayList<MeetingPoint>? = null
    private var selectedMeetingPoint: MeetingPoint? = null

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        // Reset on each start so the first move event reports mapWasMoving as false.
        isMapMoving = false

        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)

        BookingController.run {

            // This screen requires a pickup with an enhanced address, popular data and a non-empty
            // meeting point list. Any null here throws, and an empty list throws at index 0.
            val enhancedAddress = pickup?.enhancedAddress!!

            val enhancedPopular = enhancedAddress.enhancedPopular!!

            val meetingPoints = enhancedPopular.meetingPoints!!

            this@MeetingPointViewModel.meetingPoints = meetingPoints
            // The first meeting point is the default selection until the user picks another.
            this@MeetingPointViewModel.selectedMeetingPoint = meetingPoints[0]

            post(appAddressLiveData, this.pickup)
            post(meetingPointsLiveData, this@MeetingPointViewModel.meetingPoints)
        }
    }

    @Subscribe
    fun handle(event: EVENT_MEETING_POINT_MAP_MOVE) {
        // Captured before the overwrite so observers can tell a move starting from one that is
        // continuing or stopping.
        val mapWasMoving = isMapMoving
        val moving = event.isMoving()
        isMapMoving = moving
        post(mapMovingLiveData, MapMoveState(moving, mapWasMoving))
    }

    @Subscribe
    fun handle(event: EVENT_MAP_MEETING_POINT_CLICKED) {
        post(mapMarkerPressedLiveData, event.getPosition())
    }

    fun mapPaddingChanged(bottomPadding: Int, currentPaddingIncorrect: Boolean, currentTopPadding: Int) {
        val centreMarkerHeight =
            ApplicationInstance.context.resources.getDimensionPixelSize(R.dimen.tracking_screen_map_centre_marker_height)
        val padding = ApplicationInstance.context.resources.getDimensionPixelSize(R.dimen.tracking_screen_map_padding)
        // For example, a top inset of 24 px plus a 48 px centre marker gives 72 px.
        val topPaddingPx = presentationController.getTopInset() + centreMarkerHeight

        // Only update when the padding is flagged as wrong or the top padding no longer matches
        if (currentPaddingIncorrect || topPaddingPx != currentTopPadding) {
            EVENT_UI_UPDATE_MAP_PADDING(padding, topPaddingPx, padding, bottomPadding)
            post(onPaddingChangedLiveData, PaddingChange(topPaddingPx, bottomPadding))
        }
    }

    fun onConfirmClicked() {
        post(confirmAnimationStartLiveData)
    }

    fun confirmAnimationEnded() {
        BookingController.run {
            val pickupAddress = pickup!!.enhancedAddress!!
            when (pickupAddress) {
                is FlightDetails -> {
                    pickupAddress.selectedMeetingPoint = this@MeetingPointViewModel.selectedMeetingPoint
                    confirmPickupAndDestination()
                }

                else -> {
                    // Unwraps an existing SelectedAddress so that confirming again doesn't nest
                    // one wrapper inside another.
                    val enhancedAddress: EnhancedAddress? = if (pickupAddress is SelectedAddress) {
                        pickupAddress.enhancedAddress
                    } else {
                        pickupAddress
                    }

                    val selectedAddress = SelectedAddress()
                    selectedAddress.setSelected(this@MeetingPointViewModel.selectedMeetingPoint!!)
                    selectedAddress.enhancedAddress = enhancedAddress

                    // The pickup is replaced before confirming so the confirmation uses the chosen
                    // meeting point.
                    pickup = AppAddress(selectedAddress)
                    confirmPickupAndDestination()
                }
            }
        }
    }

    fun onMeetingPointClicked(meetingPoint: MeetingPoint) {
        selectedMeetingPoint = meetingPoint
        post(meetingPointLiveData, meetingPoint)
    }

    data class MapMoveState(val mapMoving: Boolean, val mapWasMoving: Boolean)
    data class PaddingChange(val top: Int, val bottom: Int)
}
