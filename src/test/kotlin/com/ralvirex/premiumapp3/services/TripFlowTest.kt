/*
 * Drives one trip to its end through the app's controllers against a fresh StubBackend. book
 * registers a user, loads the profile, sets pickup and destination, and confirms the best offer.
 * The test then polls the car's location until the booking reads Completed, collecting each
 * position from EVENT_GET_CAR_LOCATION. Finally it rates and tips through TipAndRateController.
 * Teardown also unregisters the app's WalletController and resets the stub's charge approval,
 * because both are held outside this test instance.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.address
import android.os.Looper
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_LOCATION
import com.ralvirex.premiumapp3.feed.AppConfirmOffer
import com.ralvirex.premiumapp3.feed.GetAppBookingById
import com.ralvirex.premiumapp3.feed.GetMyProfile
import com.ralvirex.premiumapp3.feed.Register
import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.services.data.SearchBestOfferRequest
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.stubbackend.StubBackend
import java.math.BigDecimal
import org.greenrobot.eventbus.Subscribe
import com.ralvirex.premiumapp3.releaseEarlierApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A1 rate and tip of a trip driven to its end, through the app's controllers against the stand-in backend (T1-T6 from MainActivity: ui/TripJobsTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationInstance::class)
class TripFlowTest {

    private lateinit var backend: StubBackend
    /**
     * The handler and the polling loop both synchronize on the list itself before touching it.
     */
    private val carPoints = mutableListOf<LatLng>()

    @Before
    fun start() {
        releaseEarlierApp()
        backend = StubBackend.start(0)
        System.setProperty(TaskClientBuilder.BACKEND_PROPERTY, backend.baseUrl())
        Bus.registerSubscriber(this)
    }

    @After
    fun stop() {
        Bus.unregisterSubscriber(this)
        // the booking's wallet, which this app's BookingController reads, would answer later tests' wallet events
        Bus.unregisterSubscriber(org.koin.mp.KoinPlatform.getKoin().get<com.ralvirex.premiumapp3.services.wallets.WalletController>())
        // setChargesApproved is called on the class, not on this backend. Resetting it makes a
        // later test start with charges declined again.
        StubBackend.setChargesApproved(false)
        System.clearProperty(TaskClientBuilder.BACKEND_PROPERTY)
        backend.stop()
        stopKoin()
    }

    @Subscribe
    fun handle(event: EVENT_GET_CAR_LOCATION) {
        synchronized(carPoints) { carPoints += event.result.content.latLng }
    }

    /**
     * Same wait as elsewhere: drain the looper, sleep 5 ms, and give up after ten seconds.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue("not in time", done())
    }

    private fun <T> call(perform: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        perform { result = it }
        idleUntil { result != null }
        return result!!
    }


    /**
     * Fetches the booking again on every call, so the loop sees status changes.
     */
    private fun status(bookingId: Int) = call<GetAppBookingById> { GetAppBookingById.perform(bookingId, it) }.payload.content

    /** A signed-up user's booking from King's Cross to the Tower of London. */
    private fun book(email: String, phone: String): Int {
        call<Register> { Register.perform("Fay", "Rider", email, phone, "GB", "secret123", "captcha", it) }
        GetMyProfile.perform()
        idleUntil { ProfileController.userId != null }
        BookingController.pickup = address("King's Cross", 51.5308, -0.1238)
        BookingController.destination = address("Tower of London", 51.5081, -0.0759)
        val offer = call<SearchBestOffer> { SearchBestOffer.perform(SearchBestOfferRequest(SearchBestOffer.SearchType.Booking), it) }
        // Only the booking id is kept, because the rest of the test addresses the booking by id.
        return call<AppConfirmOffer> { AppConfirmOffer.perform(offer, "Fay Rider", phone, 800, 480, it) }.payload!!.content.bookingId
    }

    @Test
    fun aTrackedTripEndsAndIsThenTippedAndRated() {
        val bookingId = book("fay@example.com", "07700900654")

        // T1: each poll of the car's location moves it on, until the trip has ended
        var polls = 0
        // Stops at Completed or after 300 polls. Reaching the cap leaves the status unfinished,
        // and the assertion below then fails.
        while (status(bookingId).bookingStatus != BookingStatus.Completed && polls < 300) {
            // Waits for the list to grow, so each poll's answer is in before the status is read
            // again.
            val before = synchronized(carPoints) { carPoints.size }
            TrackingController.sendGetCarLocation(bookingId)
            idleUntil { synchronized(carPoints) { carPoints.size } > before }
            polls++
        }
        assertEquals(BookingStatus.Completed, status(bookingId).bookingStatus)
        // More than two distinct points shows that the car moved between polls.
        assertTrue(carPoints.distinct().size > 2)

        // A1: rated first, then tipped, as the flow offers it
        val controller = TipAndRateController.get()
        // start is called before rating or tipping and is given the booking they apply to.
        controller.start(bookingId)
        assertTrue(call<Boolean> { done -> controller.sendRating(5, "Smooth") { done(it) } })
        // the card is declined until the test lets the stand-in approve it
        assertFalse(call<Boolean> { done -> controller.sendTip(BigDecimal("2.50")) { done(it) } })
        StubBackend.setChargesApproved(true)
        // The same amount succeeds once charges are approved, and the flow then reports Tipping as
        // complete.
        assertTrue(call<Boolean> { done -> controller.sendTip(BigDecimal("2.50")) { done(it) } })
        assertEquals(TipAndRateController.Complete.Tipping, controller.completed.value)
        // compareTo ignores scale: 2.5 and 2.50 compare as 0, whereas equals would call them
        // different.
        assertEquals(0, BigDecimal("2.50").compareTo(status(bookingId).gratuity?.value))
        // a journey is tipped once
        assertFalse(call<Boolean> { done -> controller.sendTip(BigDecimal("1.00")) { done(it) } })
    }
}
