/*
 * Backs the final hail-to-app screen for one booking, whose id is read from saved state. While the
 * screen is started, it asks for the booking status every two minutes on a work scope. When a
 * status response or user event message arrives for the same booking, it checks whether the
 * booking still belongs on the hail-to-app screen, and if not it tells the hail-to-app controller.
 * onStart hides the map and navigation button and starts polling, and onStop cancels polling. Both
 * close actions log analytics and then call onClosed.
 */
package com.ralvirex.premiumapp3.viewmodels.hailtoapp

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.BookingScreen
import com.ralvirex.premiumapp3.services.HailToAppController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.CoroutineUtility
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject

class AllDoneViewModel constructor(
    savedStateHandle: SavedStateHandle
) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {
    companion object {

        /**
         * 2 * 60 * 1000 = 120000 ms, the gap between status requests and also the wait before the
         * first one.
         */
        private const val STATUS_REFRESH_INTERVAL = 2 * 60 * 1000L
    }

    /**
     * Launched on the work scope rather than viewModelScope, so only the cancels in onStart and
     * onStop end it.
     */
    private var statusJob: Job? = null

    private val hailToAppController: HailToAppController by Bootstrap.inject(Bootstrap.HAIL_TO_APP_SCOPE)
    private val bookingListController: BookingListController by inject()

    val showCardOrAccountText = MutableLiveData<Boolean>()

    override val flowName: () -> AnalyticsController.FLOW = {
        AnalyticsController.FLOW.HAIL_TO_APP
    }

    override val screenName: () -> String = {
        "AllDone"
    }

    override var className: String = "AllDoneFragment"

    /**
     * Falls back to 0 when no BOOKING_ID is saved, and events are matched against this value.
     */
    private val bookingId: Int
        get() = saveStateHandle.get<Int>("BOOKING_ID") ?: 0

    /**
     * Looked up again on each access, so it reflects the controller's current data, and it is null
     * if the controller has no booking for the id.
     */
    private val booking: BookingContent?
        get() = bookingListController.getBooking(bookingId)

    /**
     * Does nothing when the booking is missing; any screen other than HAIL_TO_APP hands the
     * booking to onNotHailToApp.
     */
    private suspend fun checkBookingHailToApp() =
        booking?.let { booking ->
            if (bookingListController.getBookingScreen(booking) != BookingScreen.HAIL_TO_APP) {
                hailToAppController.onNotHailToApp(booking)
            }
        }

    // Polls the booking status until the job is cancelled
    private fun checkBookingStatus(): suspend CoroutineScope.() -> Unit = {
        delay(STATUS_REFRESH_INTERVAL)

        while (true) {
            // The first request goes out only after one full interval, not at start.
            bookingListController.sendCheckBookingStatus(bookingId)
            delay(STATUS_REFRESH_INTERVAL)
        }
    }

    @Subscribe
    fun handle(event: EVENT_UI_USER_EVENT_MESSAGE) {
        // Messages for other bookings are ignored.
        if (event.event.bookingId != bookingId) return

        viewModelScope.launch {
            checkBookingHailToApp()
        }
    }

    fun onClosedClicked(isVisible: Boolean) {
        // The click is ignored unless the close control is visible.
        if (!isVisible) return

        logAction(AnalyticsController.ACTION.CLOSE)
        viewModelScope.launch {
            hailToAppController.onClosed()
        }
    }

    fun onDoneClicked() {
        logAction("Done")
        viewModelScope.launch {
            hailToAppController.onClosed()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        viewModelScope.launch {
            EVENT_SHOW_MAP(false)
            EVENT_SHOW_NAVIGATION_FAB(false, false)
            // Cancelling first keeps repeated starts from leaving two pollers running.
            statusJob?.cancel()
            statusJob = CoroutineUtility
                .workScope()
                .launch(block = checkBookingStatus())
            // Posts true unless the payment type is known to be an account, so missing booking or
            // payment details also give true.
            showCardOrAccountText.postValue(booking?.paymentMethod?.paymentType?.isAccount != true)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super<BaseViewModel>.onStop(owner)
        statusJob?.cancel()
        statusJob = null
    }

    @Subscribe
    fun handle(event: EVENT_CHECK_BOOKING_STATUS_RESPONSE) {
        // A status response for this booking triggers the same screen check as a user event
        // message.
        if (event.bookingId != bookingId) return

        viewModelScope.launch {
            checkBookingHailToApp()
        }
    }
}
