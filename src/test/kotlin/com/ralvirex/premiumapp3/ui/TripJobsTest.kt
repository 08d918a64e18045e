/*
 * Runs booking and trip flows under Robolectric, each test starting signed in at the home screen
 * of a new MainActivity against a newly started StubBackend. start resets earlier state, starts
 * the backend, points TaskClientBuilder at it and signs in with startSignedIn. stop clears the
 * booking form, unregisters Firebase if still signed in, destroys the activity, stops Koin and
 * resets the backend's static switches. call turns callback requests into plain returns by
 * polling, book places a booking, and openFromBookingList opens it from the list, so each test can
 * follow the screen it leads to.
 */
package com.ralvirex.premiumapp3.ui

import com.ralvirex.premiumapp3.address
import com.ralvirex.premiumapp3.chooseSavedCard
import com.ralvirex.premiumapp3.saveToWallet
import com.ralvirex.premiumapp3.tapRow
import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feed.AppConfirmOffer
import com.ralvirex.premiumapp3.feed.GetAppBookingById
import com.ralvirex.premiumapp3.feed.SaveAccount
import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.TrackingController
import com.ralvirex.premiumapp3.services.data.SearchBestOfferRequest
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.PayAtEndDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.ValidateVehicleErrorDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import com.ralvirex.premiumapp3.ui.fragments.DrawerFragment
import com.ralvirex.premiumapp3.ui.fragments.PayAtEndFragment
import com.ralvirex.premiumapp3.ui.fragments.PickupChoiceFragment
import com.ralvirex.premiumapp3.ui.fragments.TrackingFragment
import com.ralvirex.premiumapp3.ui.fragments.TravelProgramFragment
import com.ralvirex.premiumapp3.ui.fragments.TravelProgramQuestionsFragment
import com.ralvirex.premiumapp3.ui.fragments.hailtoapp.AllDoneFragment
import com.ralvirex.premiumapp3.ui.fragments.hailtoapp.InTaxiFragment
import com.ralvirex.premiumapp3.ui.fragments.hailtoapp.PaymentSummaryFragment
import com.ralvirex.premiumapp3.ui.fragments.hailtoapp.ValidateVehicleFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.SelectPaymentFragment
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.RuntimeEnvironment
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.stubbackend.StubBackend
import java.math.BigDecimal
import java.time.Duration
import com.ralvirex.premiumapp3.releaseEarlierApp
import com.ralvirex.premiumapp3.startSignedIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The trip jobs T1-T6, each from MainActivity against the stand-in backend, for a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class TripJobsTest {

    private lateinit var backend: StubBackend
    private var activity: ActivityController<MainActivity>? = null

    /**
     * Read from Koin on every use and never cached across stopKoin.
     */
    private val presentationController: PresentationController
        get() = KoinPlatform.getKoin().get()

    /**
     * The fragment PresentationController reports as current; most waits in this class poll it.
     */
    private val current: Fragment?
        get() = presentationController.currentFragment

    @Before
    fun start() {
        releaseEarlierApp()
        backend = StubBackend.start(0)
        System.setProperty(TaskClientBuilder.BACKEND_PROPERTY, backend.baseUrl())
        // The UI state is static; home is reached when this app shows its home screen.
        activity = startSignedIn("Tia", "tia@example.com", "07700900456", "secret-pass-1", { idleUntil(it) }) { current is CurrentLocationFragment }
    }

    @After
    fun stop() {
        // BookingController keeps the booking form statically, so it is cleared before the next
        // test's start.
        BookingController.clear()
        if (ProfileController.isLoggedIn()) ProfileController.unregisterFirebase()
        idle()
        activity?.pause()?.stop()?.destroy()
        stopKoin()
        // Called again after stopKoin, so what this test's app left is released before the next
        // start.
        releaseEarlierApp()
        // These switches are set statically on StubBackend, so they are turned off here for the
        // next test.
        StubBackend.setChargesApproved(false)
        StubBackend.setPayAtEnd(false)
        System.clearProperty(TaskClientBuilder.BACKEND_PROPERTY)
        backend.stop()
    }


    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Unlike idle, each pass advances looper time by 100 ms, so delayed posts such as timed
     * refreshes run. It still gives up after 10_000 ms of real time, drains the looper once more
     * and asserts the condition.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        idle()
        assertTrue("not reached in time", done())
    }

    /**
     * Turns a callback request into a return value: the callback stores the answer and idleUntil
     * waits for it to be non-null. A request with no answer within ten seconds fails the test, and
     * a null answer is treated as still waiting.
     */
    private fun <T> call(perform: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        perform { result = it }
        idleUntil { result != null }
        return result!!
    }


    /**
     * Asks the backend each time, so the status is current and not what the app has cached.
     */
    private fun status(bookingId: Int): BookingContent = call<GetAppBookingById> { GetAppBookingById.perform(bookingId, it) }.payload.content

    /** A booking from King's Cross to the Tower of London, paid with the user's default method; dispatched when asked. */
    private fun book(dispatched: Boolean): Int {
        // The search request carries only its type, so pickup and destination are set on
        // BookingController first.
        BookingController.pickup = address("King's Cross", 51.5308, -0.1238)
        BookingController.destination = address("Tower of London", 51.5081, -0.0759)
        val offer = call<SearchBestOffer> { SearchBestOffer.perform(SearchBestOfferRequest(SearchBestOffer.SearchType.Booking), it) }
        // Confirms the offer for the user's name and phone; payload!! fails the test if the
        // backend answers without a booking.
        val bookingId = call<AppConfirmOffer> { AppConfirmOffer.perform(offer, "Tia Rider", "07700900456", 800, 480, it) }.payload!!.content.bookingId
        if (dispatched) {
            // After asking for the car's location, the status is polled at the backend until it
            // reports Dispatched.
            TrackingController.sendGetCarLocation(bookingId)
            idleUntil { status(bookingId).bookingStatus == BookingStatus.Dispatched }
        }
        return bookingId
    }

    /**
     * Waits for rows, then measures and lays out the list at 1080 by 1920 by hand, so
     * findViewHolderForAdapterPosition(0) finds a holder. Only the first row is clicked.
     */
    private fun RecyclerView.clickRow(id: Int) {
        idleUntil { (adapter?.itemCount ?: 0) > 0 }
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(id)!!.performClick()
    }

    /** The booking list, as the user opens it, and its first upcoming booking tapped. */
    private fun openFromBookingList() {
        presentationController.showBookingListFragment()
        idleUntil { current is BookingListFragment }
        (current as BookingListFragment).binding.bookingList.clickRow(R.id.bookingContentLayout)
    }

    @Test
    fun bookingListShowsTheUpcomingBookingAndOpensIt() {
        // booked for tomorrow: its confirmation (an ASAP booking still searching awaits its driver)
        BookingController.pickupDate = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_MONTH, 1) }
        // Not dispatched: with the pickup date set to tomorrow, opening the booking shows its
        // confirmation and not tracking.
        book(dispatched = false)
        openFromBookingList()
        idleUntil { current is BookingConfirmationFragment }
    }

    @Test
    fun trackingShowsTheCarComingCloser() {
        book(dispatched = true)
        openFromBookingList()
        idleUntil { current is TrackingFragment }
        val tracking = current as TrackingFragment
        // stageTitleText switches between views; the one currently shown holds the distance text.
        val distance = { (tracking.binding.stageTitleText.currentView as TextView).text.toString() }
        idleUntil { distance().endsWith("km away") }
        val first = distance()
        // Asks for a fresh position, then waits until the distance text differs from the first
        // reading.
        tracking.binding.btnLayout.performClick()
        idleUntil { distance() != first }
        assertTrue(tracking.binding.driverCardDispatched.driverName.text.isNotBlank())
        // Book again (the form was cleared once the booking was placed): the pickup is chosen
        // first, the tracked booking's or where the user is; either goes on to the booking sheet.
        BookingController.clear()
        // The form was cleared just before, so the pickup offered first must come from the tracked
        // booking.
        tracking.binding.rebook.performClick()
        idleUntil { current is PickupChoiceFragment }
        val choice = (current as PickupChoiceFragment).binding
        idleUntil { choice.pickupChoiceOriginalPickupText.text.toString() == "King's Cross" }
        choice.pickupChoiceOriginalPickup.performClick()
        idleUntil { current is BookingFragment }
        // Pickup and destination are both taken from the tracked booking.
        assertEquals("King's Cross" to "Tower of London", BookingController.pickup?.displayFirstLine to BookingController.destination?.displayFirstLine)
        // Back returns to the choice; picking the current location then gives a GPS pickup.
        activity!!.get().onBackPressedDispatcher.onBackPressed()
        idleUntil { current is PickupChoiceFragment }
        (current as PickupChoiceFragment).binding.pickupChoiceCurrentLocation.performClick()
        idleUntil { current is BookingFragment && BookingController.pickup?.isGPS == true }
    }

    @Test
    fun cancellingFromTrackingRemovesTheBookingFromUpcoming() {
        val bookingId = book(dispatched = true)
        openFromBookingList()
        idleUntil { current is TrackingFragment }
        (current as TrackingFragment).binding.cancelTop.performClick()
        // Looked up right after the click, so cancelTop must already have added the dialog.
        val dialog = activity!!.get().supportFragmentManager.findFragmentByTag(CustomMessageDialogFragment.FRAGMENT_TAG) as CustomMessageDialogFragment
        idleUntil { dialog.isShowing }
        dialog.requireView().findViewById<View>(R.id.confirm_button)!!.performClick()
        idleUntil { current is CurrentLocationFragment }
        // Checked at the backend, not in the app's list.
        assertEquals(BookingStatus.Cancelled, status(bookingId).bookingStatus)
        presentationController.showBookingListFragment()
        idleUntil { current is BookingListFragment }
        val list = (current as BookingListFragment).binding
        // Both an empty adapter and visible empty text are required.
        idleUntil { list.bookingList.adapter?.itemCount == 0 && list.emptyText.visibility == View.VISIBLE }
    }

    @Test
    fun payAtEndTakesTheFareWithATipAndShowsTheReceipt() {
        // Set before booking so the trip ends with its fare to pay in the app; stop resets it.
        StubBackend.setPayAtEnd(true)
        // A saved card is chosen first, so the booking is paid with it.
        chooseSavedCard { idleUntil(it) }
        val bookingId = book(dispatched = true)
        openFromBookingList()
        idleUntil { current is TrackingFragment }
        val fragments = activity!!.get().supportFragmentManager
        // The pay-at-end dialog appears on tracking; its OK is clicked to go on.
        idleUntil { fragments.findFragmentByTag(PayAtEndDialogFragment.FRAGMENT_TAG) != null }
        fragments.findFragmentByTag(PayAtEndDialogFragment.FRAGMENT_TAG)!!.requireView().findViewById<View>(R.id.payAtEndDialogOk)!!.performClick()
        // the trip is followed (refresh, each after the last one's answer) until it arrives: then its fare is due
        val bookings = KoinPlatform.getKoin().get<BookingListController>()
        // At most 60 refreshes: each click waits until PayAtEndFragment shows or getBooking
        // returns a different object, compared by identity with !==, so no refresh is sent before
        // the last one's answer. Once tracking is gone, the remaining passes return at once.
        repeat(60) {
            val before = bookings.getBooking(bookingId)
            (current as? TrackingFragment ?: return@repeat).binding.btnLayout.performClick()
            idleUntil { current is PayAtEndFragment || bookings.getBooking(bookingId) !== before }
        }
        // The cast fails the test if 60 refreshes did not reach the fare screen.
        val pay = (current as PayAtEndFragment).binding
        idleUntil { pay.tipping.visibility == View.VISIBLE && pay.tipTwo.text.isNotEmpty() && pay.payNow.isEnabled }
        // a refused custom tip shows its error until a preset tip is chosen
        pay.customTip.performClick()
        // A negative amount is refused, and the error text shows in fareSubTextLoyalty.
        pay.customTipEntry.customTipInput.setText("-4")
        pay.customTipEntry.customTipConfirm.performClick()
        idleUntil { pay.fareSubTextLoyalty.visibility == View.VISIBLE && pay.fareSubTextLoyalty.text.toString() == activity!!.get().getString(R.string.tip_error_invalid) }
        pay.tipTwo.performClick()
        idleUntil { pay.fareSubTextLoyalty.visibility != View.VISIBLE }
        // declined first, then paid: the paid screen shows no failure text
        pay.payNow.performClick()
        idleUntil { pay.fareSubTextLoyalty.visibility == View.VISIBLE && pay.payNow.isEnabled }
        // Approved now, the same button pays.
        StubBackend.setChargesApproved(true)
        pay.payNow.performClick()
        idleUntil { pay.payAtEndSubTitle.text.toString() == activity!!.get().getString(R.string.pay_at_end_paid) }
        assertTrue(pay.fareSubTextLoyalty.visibility != View.VISIBLE)
        // The chosen tip reaches the backend as a gratuity above zero.
        assertTrue(status(bookingId).gratuity!!.value!! > BigDecimal.ZERO)
        idleUntil { pay.payNow.isEnabled }
        // Clicked once more after payment, payNow leaves for the home screen.
        pay.payNow.performClick()
        idleUntil { current is CurrentLocationFragment }
    }

    /** The user's travel account TRAVEL7, saved, once the app's wallet holds it. */
    private fun saveTravelAccount() {
        // saveToWallet waits until the wallet holds an entry matching the predicate, here a travel
        // account.
        saveToWallet(SaveAccount.perform("TRAVEL7", "travel-secret", "Travel Co"), { idleUntil(it) }) { it.isTravelAccount }
    }

    /** The method with this title tapped in the payment list that shows. */
    private fun choosePayment(title: String) {
        // Waits for the payment list, then taps the select control of the row whose title matches.
        idleUntil { current is SelectPaymentFragment }
        (current as SelectPaymentFragment).binding.paymentMethodsList.tapRow(R.id.paymentCardTitle, R.id.paymentCardSelect, { idleUntil(it) }) { it == title }
    }

    @Test
    fun hailToAppStartsFromHomeAndPaysTheValidatedTaxi() {
        saveTravelAccount()
        // the user lets the app know where they are (the map asks on a device): once the taxi's place is known, the trip can be paid
        val app = RuntimeEnvironment.getApplication()
        // A GPS fix is simulated and fine location granted before the permissions controller
        // checks location.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 51.5074; longitude = -0.1278 })
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        KoinPlatform.getKoin().get<PermissionsController>().checkModulePermission(PermissionsController.Modules.Location, true)
        val hailToApp = current!!.requireView().findViewById<View>(R.id.hail_to_app)!!
        // The hail-to-app control is waited for until visible before it is clicked.
        idleUntil { hailToApp.visibility == View.VISIBLE }
        hailToApp.performClick()
        idleUntil { current is InTaxiFragment }
        val inTaxi = current as InTaxiFragment
        idleUntil { inTaxi.binding.payWithApp.isEnabled }
        // No payment is chosen yet, so no tick shows.
        assertTrue(inTaxi.binding.paymentTick.visibility != View.VISIBLE)
        // no method the app can charge is chosen (Cash never counts): the trip's payment is chosen first, a travel account with its program
        inTaxi.binding.payWithApp.performClick()
        choosePayment("Travel Co")
        (current as SelectPaymentFragment).binding.hailToAppConfirm.getChildAt(0).performClick()
        idleUntil { current is TravelProgramFragment }
        (current as TravelProgramFragment).binding.travelProgramList.clickRow(R.id.card)
        idleUntil { current is TravelProgramQuestionsFragment }
        (current as TravelProgramQuestionsFragment).binding.apply { questionAnswer.setText("CC1234"); questionNext.performClick() }
        // Back on the in-taxi screen, the tick shows once the program's question is answered.
        idleUntil { current is InTaxiFragment && (current as InTaxiFragment).binding.paymentTick.visibility == View.VISIBLE }
        assertEquals("Acme business travel", BookingController.confirmedTravelProgram?.name)
        (current as InTaxiFragment).binding.payWithApp.performClick()
        idleUntil { current is ValidateVehicleFragment }
        val validate = current as ValidateVehicleFragment
        // an unknown registration is refused with the vehicle-not-found dialog
        validate.binding.validateVehicleInput.setText("?")
        validate.binding.validateVehicleButton.getChildAt(0).performClick()
        idleUntil { validate.childFragmentManager.findFragmentByTag(ValidateVehicleErrorDialogFragment.FRAGMENT_TAG) != null }
        // Stored without the space, as the later check on YB21TRV shows.
        validate.binding.validateVehicleInput.setText("YB21 TRV")
        validate.binding.validateVehicleButton.getChildAt(0).performClick()
        idleUntil { current is PaymentSummaryFragment }
        val summary = current as PaymentSummaryFragment
        // Waits for the pre-authorisation amount before paying.
        idleUntil { summary.binding.preAuthAmount.text.isNotEmpty() }
        summary.binding.payButton.getChildAt(0).performClick()
        idleUntil { current is AllDoneFragment }
        // the booking carries the program with its answer and the validated taxi; All done tells no card is charged
        val done = current as AllDoneFragment
        // The booking id comes from the fragment's arguments under BOOKING_ID.
        val bookingId = done.requireArguments().getInt(PresentationController.BOOKING_ID)
        // The backend must have stored the chosen program id and the one answer for this booking.
        assertEquals(1L, backend.travelProgramId(bookingId))
        assertEquals(listOf("CC1234"), backend.travelAnswers(bookingId))
        idleUntil { done.binding.allDoneProgress.visibility != View.VISIBLE }
        // GONE because no card or account is charged.
        assertEquals(View.GONE, done.binding.allDoneCardOrAccount.visibility)
        val taxi = KoinPlatform.getKoin().get<BookingListController>().getBooking(bookingId)!!.vehicleDetails!!
        assertEquals("YB21TRV Skoda", "${taxi.vehicleRegistrationNumber} ${taxi.vehicleMake}")
        // signed out, the app forgets the device's location (as the next test's device has none)
        (activity!!.get().supportFragmentManager.findFragmentByTag(DrawerFragment.FRAGMENT_TAG) as DrawerFragment).binding.logOut.performClick()
        // Logged out through the drawer, so stop skips unregisterFirebase.
        idleUntil { !ProfileController.isLoggedIn() }
    }

    @Test
    fun aTravelProgramWithQuestionsAppliesOnceTheAnswerIsAccepted() {
        // the user's travel account, chosen on the booking sheet as the booking's payment: its programs open, with no warning that it has none
        saveTravelAccount()
        // The subscriber collects every toast title while registered; the list is synchronized
        // because Bus may deliver off the test thread.
        val toasts = mutableListOf<CharSequence?>()
        val listener = object {
            @Subscribe
            fun handle(event: EVENT_UI_SHOW_TOAST) {
                synchronized(toasts) { toasts += event.title }
            }
        }
        Bus.registerSubscriber(listener)
        BookingController.pickup = address("King's Cross", 51.5308, -0.1238)
        BookingController.destination = address("Tower of London", 51.5081, -0.0759)
        // With pickup and destination set on the form, this opens the booking sheet as from home.
        presentationController.destinationSelected(PresentationController.UseCase.SelectPickupFromHome)
        idleUntil { current is BookingFragment }
        (current as BookingFragment).binding.paymentButton.performClick()
        choosePayment("Travel Co")
        idleUntil { current is TravelProgramFragment }
        (current as TravelProgramFragment).binding.travelProgramList.clickRow(R.id.card)
        // Unregistered before the check, so later toasts are not counted; no no-travel-programs
        // toast may have shown.
        Bus.unregisterSubscriber(listener)
        assertTrue(synchronized(toasts) { toasts.none { it == activity!!.get().getString(R.string.error_no_travel_programs) } })
        idleUntil { current is TravelProgramQuestionsFragment }
        val questions = (current as TravelProgramQuestionsFragment).binding
        assertEquals("What is your cost centre?", questions.questionText.text.toString())
        // a wrong answer is refused and the program does not apply
        questions.questionAnswer.setText("nope")
        questions.questionNext.performClick()
        idleUntil { questions.questionError.visibility == View.VISIBLE }
        // Still null after a refused answer.
        assertEquals(null, BookingController.confirmedTravelProgram)
        questions.questionAnswer.setText("CC1234")
        questions.questionNext.performClick()
        idleUntil { current is BookingFragment }
        assertEquals("Acme business travel", BookingController.confirmedTravelProgram?.name)
        // the program belongs to Travel Co: another method chosen drops it
        saveToWallet(SaveAccount.perform("ACME01", "acme-secret", "Acme Ltd"), { idleUntil(it) }) { it.description == "Acme Ltd" }
        (current as BookingFragment).binding.paymentButton.performClick()
        // Choosing the other account returns to the booking sheet with the program dropped.
        choosePayment("Acme Ltd")
        idleUntil { current is BookingFragment }
        assertEquals(null, BookingController.confirmedTravelProgram)
    }
}
