package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feed.GetAppBookingById
import com.ralvirex.premiumapp3.feed.GetAppEventsForUser
import com.ralvirex.premiumapp3.feeddata.AppEvent
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Polls the user's booking events (GetAppEventsForUser) while the app runs: every 30 s, every 5 s
 * in turbo mode (a booking being placed). Each new event refreshes its booking and is posted as
 * EVENT_UI_USER_EVENT_MESSAGE.
 */
object EventController : KoinComponent {

    private val NORMAL_PERIOD = TimeUnit.SECONDS.toMillis(30)
    private val TURBO_PERIOD = TimeUnit.SECONDS.toMillis(5)

    // Read from the running Koin on each use: this object outlives a Koin stopped and started again.
    private val bookingListController: BookingListController get() = get()

    private var timer: TimerTask? = null
    private var isTurbo = false

    init {
        Bus.registerSubscriber(this)
    }

    /**
     * @param turbo poll every 5 s instead of every 30 s
     * @param delayed wait one period before the first request
     * @param restart restart the cycle even if one of the same kind is running
     */
    fun startEventsCycle(turbo: Boolean, delayed: Boolean, restart: Boolean) {
        if (timer != null && isTurbo == turbo && !restart) return
        timer?.cancel()
        isTurbo = turbo
        val period = if (turbo) TURBO_PERIOD else NORMAL_PERIOD
        timer = Timer.schedule(if (delayed) period else 0L, period, true) { requestEvents() }
    }

    fun stopTurboEventsCycle() {
        if (isTurbo) startEventsCycle(turbo = false, delayed = true, restart = true)
    }

    fun stopEventsCycle() {
        timer?.cancel()
        timer = null
        isTurbo = false
    }

    private fun requestEvents() {
        if (!ServiceController.isRunning() || !ProfileController.isLoggedIn()) return
        GetAppEventsForUser.perform(PreferencesController.lastEventUpdate) { response ->
            if (response.isSuccess()) {
                response.events.sortedBy { it.eventTime?.time ?: 0L }.forEach { handleAppEvent(it) }
            }
        }
    }

    private fun handleAppEvent(event: AppEvent) {
        val eventTime = event.eventTime?.time ?: return
        if (eventTime <= PreferencesController.lastEventUpdate) return
        PreferencesController.setLastEventUpdate(eventTime)
        GetAppBookingById.perform(event.bookingId) { response -> onEventBookingResponse(event, response) }
    }

    private fun onEventBookingResponse(event: AppEvent, response: GetAppBookingById) {
        if (response.isSuccess()) {
            bookingListController.addBooking(response.payload.content)
        }
        EVENT_UI_USER_EVENT_MESSAGE(event)
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        stopEventsCycle()
    }
}
