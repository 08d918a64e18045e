/*
 * Keeps the user's bookings in an ordered map keyed by booking id. Screens read the map and bus
 * responses fill it. EVENT_INITIALISE starts a list request, and a successful list response
 * replaces the whole map. Each successful GetAppBookingById response overwrites one entry.
 * addBooking, removeBooking and cancelAndUpdateBookingListCache edit entries directly and post
 * EVENT_UI_BOOKING_LIST_UPDATED. Every access to the map is synchronized on the map itself.
 * listRequest marks a list request in flight; it is cleared when the response arrives or on log
 * out, which also empties the map.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_ERROR
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED
import com.ralvirex.premiumapp3.feed.GetAppBookingById
import com.ralvirex.premiumapp3.feed.GetAppBookingListForUser
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

/**
 * The user's bookings as last read from the backend (GetAppBookingListForUser), kept up to date
 * by single-booking reads (GetAppBookingById) and by the bookings this app places or cancels.
 */
class BookingListController {

    /**
     * Keyed by bookingId, so a newer copy of a booking replaces the older one in place. A
     * LinkedHashMap keeps the order in which ids were first added, so getBookingList returns them
     * in the order the list response gave.
     */
    private val bookings = linkedMapOf<Int, BookingContent>()

    /**
     * Non-null while a list request is outstanding, which lets a non-refresh call skip a second
     * request.
     */
    private var listRequest: Tasks.Deferred? = null

    init {
        Bus.registerSubscriber(this)
    }

    /**
     * Filters under the lock into a new list, so callers are not affected by later changes to the
     * map.
     */
    val activeBookings: List<BookingContent>
        get() = synchronized(bookings) { bookings.values.filter { it.isActive } }

    fun getBookingList(): List<BookingContent> = synchronized(bookings) { bookings.values.toList() }

    fun getBooking(bookingId: Int): BookingContent? = synchronized(bookings) { bookings[bookingId] }

    /**
     * The first matching branch wins. A hail-to-app booking goes to HAIL_TO_APP whatever its
     * status. An ASAP booking with isDriverOffered set is caught before the TRACKING check, while
     * a non-ASAP booking in DriverOffered goes to TRACKING.
     */
    fun getBookingScreen(booking: BookingContent): BookingScreen = when {
        booking.isHailToApp -> BookingScreen.HAIL_TO_APP
        // An ASAP booking awaits its driver while it is searching (confirmed) or a driver is offered.
        booking.isAsap && (booking.isConfirmed || booking.isDriverOffered) -> BookingScreen.AWAITING_DRIVER
        booking.bookingStatus in TRACKING_STATUSES -> BookingScreen.TRACKING
        else -> BookingScreen.CONFIRMATION
    }

    fun addBooking(booking: BookingContent) {
        synchronized(bookings) { bookings[booking.bookingId] = booking }
        EVENT_UI_BOOKING_LIST_UPDATED()
    }

    fun removeBooking(booking: BookingContent) {
        synchronized(bookings) { bookings.remove(booking.bookingId) }
        EVENT_UI_BOOKING_LIST_UPDATED()
    }

    /**
     * The booking is marked cancelled locally so screens update at once, and the backend copy then
     * replaces it through the GetAppBookingById handler. An unknown id skips the local change but
     * still posts the event and sends the request.
     */
    fun cancelAndUpdateBookingListCache(bookingId: Int) {
        getBooking(bookingId)?.setBookingCancelled()
        EVENT_UI_BOOKING_LIST_UPDATED()
        sendCheckBookingStatus(bookingId)
    }

    /**
     * @param refresh a user's pull to refresh: a request already running is replaced
     */
    fun sendGetAppBookingList(refresh: Boolean) {
        // Without refresh, a request already in flight is kept and this call does nothing. With
        // refresh, the running request is cancelled and a new one is started.
        if (listRequest != null && !refresh) return
        listRequest?.cancel()
        listRequest = GetAppBookingListForUser.perform()
    }

    fun sendCheckBookingStatus(bookingId: Int) {
        GetAppBookingById.perform(bookingId)
    }

    @Subscribe
    fun handle(response: GetAppBookingListForUser) {
        // Cleared before the success check, so a failed response does not block the next request.
        listRequest = null
        if (response.isSuccess()) {
            synchronized(bookings) {
                // Clearing first drops every booking missing from the response. Doing it inside
                // the lock means readers never see a half-filled map.
                bookings.clear()
                response.payload.content.forEach { bookings[it.bookingId] = it }
            }
            EVENT_BOOKING_LIST_FOR_USER_RESPONSE()
        } else {
            EVENT_BOOKING_LIST_FOR_USER_ERROR()
        }
    }

    @Subscribe
    fun handle(response: GetAppBookingById) {
        if (response.isSuccess()) {
            val booking = response.payload.content
            synchronized(bookings) { bookings[booking.bookingId] = booking }
            EVENT_CHECK_BOOKING_STATUS_RESPONSE(booking)
        } else {
            EVENT_CHECK_BOOKING_STATUS_ERROR(response.bookingId)
        }
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        sendGetAppBookingList(true)
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        // Forgets any running list request, so the next sendGetAppBookingList(false) starts a
        // fresh one.
        listRequest?.cancel()
        listRequest = null
        synchronized(bookings) { bookings.clear() }
    }

    companion object {
        private val TRACKING_STATUSES = setOf(
            BookingStatus.DriverOffered, BookingStatus.Dispatched, BookingStatus.VehicleArrived,
            BookingStatus.PassengerOnBoard, BookingStatus.FollowOnDriverAssigned, BookingStatus.ArrivedAtDestination
        )
    }
}
