/*
 * Hands the state of AwaitingDriverController to the awaiting-driver screen for one booking id. On
 * create it observes the controller's booking updates for the whole life of the view model, starts
 * the controller and collects removePulse; between start and stop a timer ticks every second.
 * isSearching is shared by the timer tick, the event handlers and the update path, and decides
 * whether the pulse keeps being placed. It turns false when removePulse emits or when a driver is
 * offered.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.graphics.Point
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.events.EVENT_GET_SCREEN_POSITION
import com.ralvirex.premiumapp3.events.EVENT_MAP_ZOOM
import com.ralvirex.premiumapp3.events.EVENT_SCREEN_POSITION
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.AwaitingDriverController
import com.ralvirex.premiumapp3.services.BookingUI
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

/**
 * The awaiting-driver screen: the booking searching for a driver, the searching pulse on the
 * pickup, the driver once one is offered, and cancel. AwaitingDriverController (its scope) does
 * the work; this hands its state to the screen.
 */
class AwaitingDriverViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.TRACKING }
    override val screenName: () -> String = { "AwaitingDriver" }
    override val className: String = "AwaitingDriverFragment"

    /**
     * Resolved from its scope on first use, which is onCreate.
     */
    val controller: AwaitingDriverController by lazy { Bootstrap.get<AwaitingDriverController>(Bootstrap.AWAITING_DRIVER_SCOPE) }

    /**
     * 0 when no booking id was saved.
     */
    val bookingId: Int = saveStateHandle.get<Int>(PresentationController.BOOKING_ID) ?: 0

    val addressesLiveData = MutableLiveData<List<String>>()
    val isDriverOfferedLiveData = MutableLiveData<Boolean>()
    val pulsePointLiveData = MutableLiveData<Point>()
    val zoomLiveData = MutableLiveData<Float>()

    /**
     * Starts true so the pulse is placed before the first booking update arrives.
     */
    private var isSearching = true
    private var pulseTimer: TimerTask? = null

    private val bookingObserver = Observer<BookingUI> { AwaitingDriverViewModelFunction(this, 0).invoke() }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // observeForever has no lifecycle owner, so this observer stays registered until onCleared
        // removes it.
        controller.updateBooking.observeForever(bookingObserver)
        controller.start(bookingId)
        viewModelScope.launch {
            // Each emission stops the pulse; only a booking update with no driver offered turns it
            // back on.
            controller.removePulse.collect { isSearching = false }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(false)
        EVENT_SHOW_NAVIGATION_FAB(false)
        // Any task left from an earlier start is cancelled first, so two timers never tick at
        // once.
        pulseTimer?.cancel()
        // The first tick runs at once, then again 1000 ms after each tick ends (fixed delay);
        // ticks run on the timer's background thread.
        pulseTimer = Timer.schedule(0L, PULSE_PERIOD, false) { AwaitingDriverViewModelFunction(this, 1).invoke() }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // The timer is stopped while the screen is hidden; onStart schedules a fresh task.
        pulseTimer?.cancel()
    }

    override fun onCleared() {
        controller.updateBooking.removeObserver(bookingObserver)
        super.onCleared()
    }

    @Subscribe
    fun handle(event: EVENT_SCREEN_POSITION) {
        // Positions arriving after a driver is offered are ignored, and a null pickup position
        // posts nothing.
        if (isSearching) event.pickupScreenLocation?.let { post(pulsePointLiveData, it) }
    }

    @Subscribe
    fun handle(event: EVENT_MAP_ZOOM) {
        post(zoomLiveData, event.zoom)
    }

    fun onCancelClicked() {
        logAction(AnalyticsController.ACTION.CANCEL)
        // Nothing happens when the controller has no booking.
        controller.getBooking()?.let { presentationController.showCancelBookingDialog(it) }
    }

    /**
     * The found-driver moment has been shown: on to the booking's screen.
     */
    fun onFoundDriverShown() {
        controller.showBooking()
    }

    fun onBackClicked() {
        logAction(AnalyticsController.ACTION.BACK)
        presentationController.popToHomeFragment()
    }

    companion object {
        private const val PULSE_PERIOD = 1000L

        /**
         * The booking changed: its stops and whether a driver is offered.
         */
        @JvmStatic
        fun onDriverUpdate(model: AwaitingDriverViewModel): Any {
            val booking = model.controller.getBooking() ?: return Unit
            // Stops are listed as pickup, via 1, via 2, drop-off; absent stops and stops without a
            // first line are dropped, so a booking with no vias gives two lines.
            post(model.addressesLiveData, listOfNotNull(booking.fromAddress, booking.via1Address, booking.via2Address, booking.toAddress).mapNotNull { it.addressFirstLine })
            post(model.isDriverOfferedLiveData, model.controller.isDriverOffered())
            // Searching is the opposite of offered, so a withdrawn offer starts the pulse again.
            model.isSearching = !model.controller.isDriverOffered()
            return Unit
        }

        /**
         * Asks the map where the pickup is now, so the pulse follows the map.
         */
        @JvmStatic
        fun onTimerTick(model: AwaitingDriverViewModel): Any {
            // Only an event is sent; the answer comes back through handle(EVENT_SCREEN_POSITION).
            if (model.isSearching) EVENT_GET_SCREEN_POSITION()
            return Unit
        }
    }
}
