/*
 * Drives the booking flows of MainActivity under Robolectric against a StubBackend started for
 * each test, with the user signed in by start(). Most tests build on helpers that chain together:
 * bookingSheet sets the route and waits for a good quote, book places the booking and handles the
 * card pre-authorisation dialog, and prebook adds a future pickup and waits for the confirmation.
 * The idleUntil here always moves the looper clock by 100 ms per round, so delays posted on the
 * looper pass faster than real time. Backend switches such as cars available, driver search time
 * and charge approval are set by a test and put back in stop(), together with the static booking
 * controllers. dialogShowing finds the shared message dialog by its tag and its exact text.
 */
package com.ralvirex.premiumapp3.ui

import com.ralvirex.premiumapp3.address
import com.ralvirex.premiumapp3.chooseSavedCard
import com.ralvirex.premiumapp3.tapRow
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.FlightsController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.ApplyRewardFragment
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import com.ralvirex.premiumapp3.ui.fragments.DriverNoteFragment
import com.ralvirex.premiumapp3.ui.fragments.SelectPickupDateFragment
import com.ralvirex.premiumapp3.ui.fragments.UpdateAddressFragment
import com.ralvirex.premiumapp3.feeddata.AppEventType
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.FlightAirline
import com.ralvirex.premiumapp3.feeddata.FlightDetails
import com.ralvirex.premiumapp3.receivers.FirebaseMsgController
import com.ralvirex.premiumapp3.receivers.FirebaseMsgService
import com.ralvirex.premiumapp3.services.PlaceBookingController
import com.ralvirex.premiumapp3.ui.adapters.StagesAdapterRecyclerView
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.AddAddressFragment
import com.ralvirex.premiumapp3.ui.fragments.AddViaFragment
import com.ralvirex.premiumapp3.ui.fragments.AwaitingDriverFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment
import com.ralvirex.premiumapp3.ui.fragments.SelectFlightPickupFragment
import com.ralvirex.premiumapp3.ui.fragments.TrackingFragment
import java.util.Calendar
import java.util.TimeZone
import com.ralvirex.premiumapp3.utils.bookingTimeFormat
import com.ralvirex.premiumapp3.utils.dayNumberAndSuffix
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.stubbackend.StubBackend
import com.ralvirex.premiumapp3.releaseEarlierApp
import com.ralvirex.premiumapp3.services.PaymentController
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_STATE
import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.talrono.judokit.android.service.CardTransactionManager
import org.greenrobot.eventbus.Subscribe
import com.ralvirex.premiumapp3.startSignedIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The booking jobs, each from MainActivity against the stand-in backend, for a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class BookingJobsTest {

    /**
     * A new backend for each test; the base URL is set as a system property before sign-in so that
     * the app's clients use it.
     */
    private lateinit var backend: StubBackend
    private var activity: ActivityController<MainActivity>? = null

    private val presentationController: PresentationController
        get() = KoinPlatform.getKoin().get()

    @Before
    fun start() {
        // Called both here and at the end of stop(), around each test's app.
        releaseEarlierApp()
        backend = StubBackend.start(0)
        System.setProperty(TaskClientBuilder.BACKEND_PROPERTY, backend.baseUrl())
        activity = startSignedIn("Ada", "ada@example.com", "07700900123", "secret-pass-1", { idleUntil(done = it) })
    }

    @After
    fun stop() {
        // Each backend switch that a test can change is put back to its default, so a later test
        // never inherits slow driver searches, no cars or approved charges.
        StubBackend.setDriverSearchMillis(0)
        StubBackend.setCarsAvailable(true)
        StubBackend.setAppInitiatedPurchase(false)
        StubBackend.setChargesApproved(false)
        // The card SDK's test approval is also turned off again.
        CardTransactionManager.approveForTest(false)
        // Both booking controllers keep static state, so it is cleared between tests.
        PlaceBookingController.clear()
        BookingController.clear()
        if (ProfileController.isLoggedIn()) ProfileController.unregisterFirebase()
        idle()
        activity?.pause()?.stop()?.destroy()
        val koin = KoinPlatform.getKoin()
        // These Koin lookups must come before stopKoin, which ends the container.
        Bus.unregisterSubscriber(koin.get<SettingsController>())
        Bus.unregisterSubscriber(koin.get<BookingListController>())
        stopKoin()
        releaseEarlierApp()
        System.clearProperty(TaskClientBuilder.BACKEND_PROPERTY)
        backend.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Each round moves the looper clock 100 ms and sleeps 5 ms of real time. For example, 30 s of
     * looper time needs 300 rounds, about 1.5 s of real time or more, which fits well inside a
     * 45-second limit.
     */
    private fun idleUntil(seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        idle()
        // The remaining work is run first, then the condition is asserted once more.
        assertTrue("not reached in time", done())
    }

    @Test
    fun homeSearchesAPlaceForTheDestination() {
        idleUntil { presentationController.currentFragment is CurrentLocationFragment }
        // The home screen's view is read once; the search box and the result list below both come
        // from it.
        val home = presentationController.currentFragment!!.requireView()
        val search = home.findViewById<EditText>(R.id.destination_search)!!
        search.requestFocus()
        search.setText("Heathrow")
        val results = home.findViewById<RecyclerView>(R.id.address_list)!!
        // Passes once any result arrives; the results are not checked.
        idleUntil { (results.adapter?.itemCount ?: 0) > 0 }
    }

    @Test
    fun pickupTimeShowsTheDateAndOpensTheDatePicker() {
        presentationController.showPickUpTime(PresentationController.UseCase.SelectPickupFromBooking)
        idleUntil { presentationController.currentFragment is SelectPickupDateFragment }
        val screen = presentationController.currentFragment as SelectPickupDateFragment
        val date = screen.binding.dateButton
        // Waits for both buttons to be filled in before the date is tapped, so the click acts on a
        // fully set up screen.
        idleUntil { date.text.isNotEmpty() && screen.binding.timeButton.text.isNotEmpty() }
        date.performClick()
        // The date picker is a child fragment of the screen, found by its tag.
        idleUntil { screen.childFragmentManager.findFragmentByTag("DatePicker") != null }
    }

    @Test
    fun driverNoteIsKeptForTheBooking() {
        presentationController.showDriverNoteFragment()
        idleUntil { presentationController.currentFragment is DriverNoteFragment }
        val note = presentationController.currentFragment as DriverNoteFragment
        note.binding.noteText.setText("Gate code 1234")
        // "Gate code 1234" has 14 characters, so the counter reads 14 of the 250 allowed, and
        // confirm is enabled.
        idleUntil { note.binding.noteCount.text.toString() == "14/250" && note.binding.confirm.isEnabled }
        note.binding.confirm.performClick()
        // Confirming stores the note on BookingController and returns to home.
        idleUntil { BookingController.driverNote == "Gate code 1234" && presentationController.currentFragment is CurrentLocationFragment }
    }

    @Test
    fun theRewardScreenShowsTheBalanceWhenARewardIsAppliedAlready() {
        // Set before the screen opens, so the screen loads with a reward already applied.
        BookingController.useReward = true
        presentationController.showApplyRewardFragment()
        idleUntil { (presentationController.currentFragment as? ApplyRewardFragment)?.binding?.applyRewardProgress?.visibility == View.GONE }
        // Only the balance screen that the answer picks shows.
        with((presentationController.currentFragment as ApplyRewardFragment).binding) {
            // The order is valid, invalid, then error: only the invalid-balance screen is expected
            // to show.
            assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), listOf(validBalanceScreen.root.visibility, invalidBalanceScreen.root.visibility, applyRewardErrorScreen.root.visibility))
        }
    }

    @Test
    fun updateAddressFindsThePlaceAndSetsTheDestination() {
        // Same flow as the pickup case in AccountJobsTest, here for the drop-off, with the list
        // laid out by hand.
        presentationController.showUpdateAddressFragment(BookingContent.StageType.DROP_OFF)
        idleUntil { presentationController.currentFragment is UpdateAddressFragment }
        val screen = presentationController.currentFragment as UpdateAddressFragment
        screen.binding.postcode.requestFocus()
        screen.binding.postcode.setText("Heathrow")
        val list = screen.binding.suggestions
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.address_item_view)!!.performClick()
        idleUntil { screen.binding.submit.isEnabled }
        screen.binding.submit.performClick()
        idleUntil { BookingController.destination?.displayFirstLine?.contains("Heathrow") == true }
    }


    /**
     * Same layout as in the search tests, but with no wait, so the caller must know the row
     * already exists; otherwise the !! throws.
     */
    private fun holder(list: androidx.recyclerview.widget.RecyclerView, position: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!
    }

    /** The shared message dialog once it shows this text. */
    private fun dialogShowing(text: String): View? =
        (activity!!.get().supportFragmentManager.findFragmentByTag(CustomMessageDialogFragment.FRAGMENT_TAG) as? CustomMessageDialogFragment)
            ?.takeIf { it.isShowing }?.view
            ?.takeIf { it.findViewById<TextView>(R.id.message_text_view)?.text?.toString() == text }

    /** The user's pickup and destination are set (B1/B2); the booking sheet opens with its quote. */
    private fun bookingSheet(pickupAt: Calendar? = null): BookingFragment {
        // The fixed route and an optional pickup time; a null time leaves the booking as ASAP,
        // which the awaiting-driver tests rely on.
        BookingController.pickup = address("King's Cross", 51.5308, -0.1238)
        BookingController.destination = address("Tower of London", 51.5081, -0.0759)
        BookingController.pickupDate = pickupAt
        // Selecting the destination from home opens the booking sheet.
        presentationController.destinationSelected(PresentationController.UseCase.SelectPickupFromHome)
        idleUntil { presentationController.currentFragment is BookingFragment }
        val sheet = presentationController.currentFragment as BookingFragment
        // A good quote and an enabled button are both needed before placeBookingButton can be
        // clicked.
        idleUntil { BookingController.quoteState == BookingController.QuoteState.GOOD && sheet.binding.placeBookingButton.isEnabled }
        return sheet
    }

    /** Booked from the sheet: a card's fare is pre-authorised above the price, which the user accepts; cash is held on no card. */
    private fun book(sheet: BookingFragment, card: Boolean = false) {
        // Placing the booking shows PlaceBookingFragment while the booking is made.
        sheet.binding.placeBookingButton.performClick()
        idleUntil { presentationController.currentFragment is PlaceBookingFragment }
        val preAuthorisation = activity!!.get().getString(R.string.pre_authorisation_message)
        if (card) {
            // A card booking waits up to 20 s for the pre-authorisation dialog and confirms it.
            idleUntil(20) { dialogShowing(preAuthorisation) != null }
            dialogShowing(preAuthorisation)!!.findViewById<View>(R.id.confirm_icon)!!.performClick()
        }
        // Leaving PlaceBookingFragment means the placement ended, either in success or on another
        // screen.
        idleUntil(20) { presentationController.currentFragment !is PlaceBookingFragment }
        // For cash, the pre-authorisation dialog must not be showing; for card, the check
        // short-circuits to true.
        assertTrue(card || dialogShowing(preAuthorisation) == null)
    }

    /** A pickup tomorrow, booked: its confirmation shows. */
    private fun prebook(pickupAt: Calendar = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }, card: Boolean = false) {
        // The default time is computed on each call, so it is always a day ahead of now.
        book(bookingSheet(pickupAt), card)
        idleUntil(20) { presentationController.currentFragment is BookingConfirmationFragment }
    }

    /** A place typed into one of home's search fields and chosen from the list. */
    private fun choose(field: Int, text: String) {
        // Types the text into the given field on the current home screen.
        val home = presentationController.currentFragment!!.requireView()
        home.findViewById<EditText>(field)!!.apply { requestFocus(); setText(text) }
        // tapRow gets the row's text view id, its item view id, this class's waiter and a match
        // that the row text contains what was typed.
        home.findViewById<RecyclerView>(R.id.address_list)!!.tapRow(R.id.address_text_view, R.id.address_item_view, { idleUntil(done = it) }) { it.contains(text) }
    }

    /** The flight screen's search offers this airline or flight; the user taps it. */
    private fun tapFlightSearch(screen: SelectFlightPickupFragment, text: String, pick: (Any) -> Boolean) {
        val search = screen.binding.flightSearch
        search.requestFocus()
        search.setText(text)
        // Recomputed on each call, because the adapter refills as results arrive; pick selects by
        // item type, so an airline and a flight with similar text are not confused.
        val index = { (0 until search.adapter.count).firstOrNull { pick(search.adapter.getItem(it)) } }
        idleUntil { index() != null }
        // The click listener is called directly with the found index; the parent and view are null
        // and the id is 0.
        search.onItemClickListener.onItemClick(null, null, index()!!, 0)
    }

    /** B4: an airport chosen as the pickup asks for the flight it meets; the booking placed meets that flight. */
    @Test
    fun anAirportPickupOpensTheFlightScreenAndBooksTheChosenFlight() {
        idleUntil { presentationController.currentFragment is CurrentLocationFragment }
        // The pickup has to be recognised as an airport before the destination is chosen, so that
        // choosing the destination leads to the flight screen.
        choose(R.id.pickup_search, "Heathrow")
        idleUntil { BookingController.pickup?.isAirport == true }
        choose(R.id.destination_search, "Tower of London")
        idleUntil { presentationController.currentFragment is SelectFlightPickupFragment }
        val flights = presentationController.currentFragment as SelectFlightPickupFragment
        // Tomorrow is chosen before searching, so the airline's arrivals are loaded for that day.
        flights.binding.tomorrow.performClick()
        tapFlightSearch(flights, "British Airways") { it is FlightAirline }
        // the airline's arrivals tomorrow are in before its flight is typed
        idleUntil { Bootstrap.get<FlightsController>(Bootstrap.FLIGHTS_SCOPE).flights.value?.isNotEmpty() == true }
        tapFlightSearch(flights, "BA110") { it is FlightDetails }
        idleUntil { flights.binding.confirm.isEnabled }
        flights.binding.confirm.performClick()
        idleUntil { presentationController.currentFragment is BookingFragment }
        val sheet = presentationController.currentFragment as BookingFragment
        // The flight chosen on the screen is stored on the pickup address.
        assertEquals("BA110", BookingController.pickup!!.flightDetails!!.flightIATACodeAndNumber)
        idleUntil { BookingController.quoteState == BookingController.QuoteState.GOOD && sheet.binding.placeBookingButton.isEnabled }
        // the flight's rule on the sheet; the vehicle page shows the stand-in's passengers
        idleUntil { sheet.binding.destinationButton.text.startsWith(activity!!.get().getString(R.string.see_you_around_colon, "")) }
        assertEquals("4", sheet.binding.carPager.findViewById<TextView>(R.id.passenger_text)!!.text.toString())
        book(sheet)
        idleUntil(20) { presentationController.currentFragment is BookingConfirmationFragment }
        val confirmation = presentationController.currentFragment as BookingConfirmationFragment
        // the stand-in placed it with the flight's details, and the passenger tells the driver they are ready
        assertEquals("BA110", KoinPlatform.getKoin().get<BookingListController>().getBooking(confirmation.bookingId)!!.flightNumber)
        idleUntil { confirmation.binding.readyButton.visibility == View.VISIBLE }
        confirmation.binding.readyButton.performClick()
        // Pressing ready is expected to show the message that the booking details were released.
        idleUntil { dialogShowing(activity!!.get().getString(R.string.booking_details_released_message)) != null }
    }

    @Test
    fun aViaStopIsAddedOnTheViaScreen() {
        BookingController.pickup = address("King's Cross", 51.5308, -0.1238)
        BookingController.destination = address("Tower of London", 51.5081, -0.0759)
        // Set a day ahead, so the booking from this route is a pre-booking and ends on the
        // confirmation.
        BookingController.pickupDate = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        idleUntil { presentationController.currentFragment is CurrentLocationFragment }
        presentationController.currentFragment!!.requireView().findViewById<View>(R.id.add_via)!!.performClick()
        idleUntil { presentationController.currentFragment is AddViaFragment }
        val via = presentationController.currentFragment as AddViaFragment
        val stages = via.binding.stagesList
        (holder(stages, 1) as StagesAdapterRecyclerView.StageViewHolder).binding.addViaIcon.performClick()
        idleUntil { stages.adapter?.itemCount == 3 }
        idle()
        // Booking is disabled while the new stop has no address.
        assertTrue(!via.binding.goToBooking.isEnabled)
        (holder(stages, 1) as StagesAdapterRecyclerView.StageViewHolder).binding.txtAddress.performClick()
        idleUntil { presentationController.currentFragment is AddAddressFragment }
        val search = presentationController.currentFragment as AddAddressFragment
        search.binding.addAddressSearch.requestFocus()
        search.binding.addAddressSearch.setText("Heathrow")
        search.binding.addAddressResults.tapRow(R.id.address_text_view, R.id.address_item_view, { idleUntil(done = it) }) { it.contains("Heathrow") }
        // Back on AddViaFragment, booking is enabled once the stop has an address.
        idleUntil { presentationController.currentFragment is AddViaFragment && (presentationController.currentFragment as AddViaFragment).binding.goToBooking.isEnabled }
        (presentationController.currentFragment as AddViaFragment).binding.goToBooking.performClick()
        idleUntil { presentationController.currentFragment is BookingFragment }
        assertTrue(BookingController.via1!!.displayFirstLine.contains("Heathrow"))
        // Adding the stop leaves the destination unchanged.
        assertEquals("Tower of London", BookingController.destination!!.displayFirstLine)
        // the via, with its position, goes into the quote and the stand-in's booking
        val sheet = presentationController.currentFragment as BookingFragment
        idleUntil { BookingController.quoteState == BookingController.QuoteState.GOOD && sheet.binding.placeBookingButton.isEnabled }
        book(sheet)
        idleUntil(20) { presentationController.currentFragment is BookingConfirmationFragment }
        val confirmation = presentationController.currentFragment as BookingConfirmationFragment
        val booked = KoinPlatform.getKoin().get<BookingListController>().getBooking(confirmation.bookingId)
        // The ?: 0.0 turns a missing booking into a failed assertion instead of a null error; the
        // tolerance is 1e-4 degrees.
        assertEquals(51.4723, booked?.via1AddressLatLng?.latitude ?: 0.0, 1e-4)
        // the confirmation lists the stop
        idleUntil { confirmation.binding.via1Box.root.visibility == View.VISIBLE && confirmation.binding.via1Box.txtAddress.text.contains("Heathrow") }
    }

    @Test
    fun aBookingPlacedFromTheBookingSheetIsConfirmedWithItsReference() {
        // the vehicle's page quotes the stand-in's price for the payment (cash), as does the confirmation
        val sheet = bookingSheet(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) })
        // Formatted with the same utility as the screen, so the two strings compare exactly.
        val price = PaymentUtility.getFormattedPrice("GBP", BookingController.displayPrice!!.price)
        idleUntil { sheet.binding.carPager.findViewById<TextView>(R.id.quote_text)?.text?.toString() == price }
        // B5: the answer to the MPV's search, arriving after the Saloon's, leaves the Saloon's price
        val answers = mutableListOf<SearchBestOffer>()
        // An anonymous object with a @Subscribe method, so the event bus delivers every
        // SearchBestOffer posted while it is registered.
        val listener = object {
            @Subscribe
            fun handle(answer: SearchBestOffer) { answers += answer }
        }
        Bus.registerSubscriber(listener)
        // single() expects each request to carry exactly one vehicle specification and throws
        // otherwise; this finds the answer for specification 4.
        val mpv = { answers.firstOrNull { it.request.vehicleSpecifications.single().vehicleSpecification == 4 } }
        // Paging to the fourth vehicle sends its search; the wait ends once that answer has been
        // seen.
        sheet.binding.carPager.setCurrentItem(3, true)
        idleUntil { BookingController.quoteState == BookingController.QuoteState.GOOD && mpv() != null }
        sheet.binding.carPager.setCurrentItem(0, true)
        // Back on the first page, the wait is for its quote to settle as specification 1.
        idleUntil { BookingController.quoteState == BookingController.QuoteState.GOOD && BookingController.vehicleSpecification == 1 }
        // The earlier specification-4 answer is posted again late; the assertion below checks that
        // the sheet's price stays the first vehicle's.
        Bus.postEvent(mpv()!!)
        Bus.unregisterSubscriber(listener)
        // Runs any delivery work on the main looper before the price is read.
        idle()
        assertEquals(price, PaymentUtility.getFormattedPrice("GBP", BookingController.displayPrice!!.price))
        book(sheet)
        idleUntil(20) { presentationController.currentFragment is BookingConfirmationFragment }
        val confirmation = presentationController.currentFragment as BookingConfirmationFragment
        // The expected reference is the resource string formatted with the booking id.
        val reference = activity!!.get().getString(R.string.ref_value, confirmation.bookingId.toString())
        idleUntil { confirmation.binding.bookingRefValue.text.toString() == reference }
        // The cost row must show and start with the quoted price.
        assertTrue(confirmation.binding.costDetail.root.visibility == View.VISIBLE && confirmation.binding.costDetail.text.text.startsWith(price))
        // a pre-booking: no "Book now" row
        assertTrue(confirmation.binding.asapDetail.visibility != View.VISIBLE && confirmation.binding.confirmAsapDescription.visibility != View.VISIBLE)
        // a new booking, once the user is sure, starts again from home
        confirmation.binding.newBookingBtn.performClick()
        // The new-booking button asks for confirmation first; confirming returns to home.
        idleUntil { dialogShowing(activity!!.get().getString(R.string.are_you_sure_dialog_message)) != null }
        dialogShowing(activity!!.get().getString(R.string.are_you_sure_dialog_message))!!.findViewById<View>(R.id.confirm_icon)!!.performClick()
        idleUntil { presentationController.currentFragment is CurrentLocationFragment }
    }

    @Test
    fun aCardBookingIsPreAuthorisedThroughTheCardSdkBeforeItsConfirmation() {
        // The preference is set at the backend, then the settings are refreshed and the wait lasts
        // until the app has read it.
        backend.setPreference("JudoId", "100200300")
        val settings = KoinPlatform.getKoin().get<SettingsController>()
        settings.refreshSettings()
        idleUntil { settings.judoId == "100200300" }
        // Three switches enable the card path: app-initiated purchase, charge approval and
        // approval by the card SDK.
        StubBackend.setAppInitiatedPurchase(true)
        StubBackend.setChargesApproved(true)
        CardTransactionManager.approveForTest(true)
        // A saved card is chosen as the payment before the booking starts.
        chooseSavedCard { idleUntil(done = it) }
        val states = mutableListOf<PaymentController.PaymentState?>()
        val listener = object {
            @Subscribe
            fun handle(event: EVENT_PAYMENT_STATE) {
                // The list is locked both when states are added and when they are read, because
                // events can be delivered on a thread other than the test's.
                synchronized(states) { states += event.state }
            }
        }
        Bus.registerSubscriber(listener)
        // Unregistered only after the confirmation shows, so every state change during booking is
        // collected.
        prebook(card = true)
        Bus.unregisterSubscriber(listener)
        // the confirmation's payment row names the card by its last four
        val confirmation = presentationController.currentFragment as BookingConfirmationFragment
        // The payment row is expected to name the card by the last four digits 4242.
        idleUntil { confirmation.binding.paymentDetail.text.text.toString() == activity!!.get().getString(R.string.booking_card, "4242") }
        // the card SDK took the pre-authorisation, and the gateway's status was checked, before the confirmation
        assertTrue(synchronized(states) { states.containsAll(listOf(PaymentController.PaymentState.AppInitiatedPurchaseInProgress, PaymentController.PaymentState.TransactionAccepted)) })
    }

    @Test
    fun aBookingWhoseCarIsTakenMeanwhileEndsWithTheReasonOnTheBookingSheet() {
        val sheet = bookingSheet()
        // Switched off only after the sheet is quoted, so the quote succeeds and only the
        // placement fails.
        StubBackend.setCarsAvailable(false)
        sheet.binding.placeBookingButton.performClick()
        idleUntil { presentationController.currentFragment is PlaceBookingFragment }
        idleUntil(20) { dialogShowing("All our cars are busy right now, please try again shortly") != null }
        // The failure returns the user to the booking sheet, and no placement is left running.
        assertTrue(presentationController.currentFragment is BookingFragment)
        assertTrue(!PlaceBookingController.isPlacingBooking())
    }

    @Test
    fun theConfirmationAddsToTheCalendarCallsAndCancels() {
        // noon where the pickup is (London), ten days on: the confirmation shows that day and time
        val pickupAt = Calendar.getInstance(TimeZone.getTimeZone("Europe/London")).apply { add(Calendar.DAY_OF_MONTH, 10); set(Calendar.HOUR_OF_DAY, 12); set(Calendar.MINUTE, 0) }
        prebook(pickupAt)
        val confirmation = presentationController.currentFragment as BookingConfirmationFragment
        idleUntil { confirmation.binding.dateDetail.text.text.toString() == pickupAt.dayNumberAndSuffix() }
        // The expected time is formatted with the pickup's own zone.
        assertEquals(pickupAt.bookingTimeFormat(pickupAt.timeZone), confirmation.binding.timeDetail.text.text.toString())
        val app = shadowOf(activity!!.get())
        confirmation.binding.calendarLink.performClick()
        // nextStartedActivity returns started intents in order and consumes them, so each check
        // sees the intent from the click just before it.
        assertEquals(Intent.ACTION_INSERT, app.nextStartedActivity.action)
        confirmation.binding.callTaxiBtn.performClick()
        assertEquals(Intent.ACTION_DIAL, app.nextStartedActivity.action)
        confirmation.binding.cancelAction.performClick()
        val sure = activity!!.get().getString(R.string.cancel_booking_dialog_message)
        idleUntil { dialogShowing(sure) != null }
        // The cancel dialog's confirm button is pressed, and the wait lasts until the booking is
        // listed as cancelled.
        dialogShowing(sure)!!.findViewById<View>(R.id.confirm_button)!!.performClick()
        idleUntil { KoinPlatform.getKoin().get<BookingListController>().getBooking(confirmation.bookingId)?.isCancelled == true }
    }

    @Test
    fun anAsapBookingAwaitsItsDriverUntilOneIsDispatched() {
        // The backend takes 2 s to find a driver, and no pickup time is set, so the booking is
        // ASAP.
        StubBackend.setDriverSearchMillis(2_000)
        book(bookingSheet())
        idleUntil(20) { presentationController.currentFragment is AwaitingDriverFragment }
        val awaiting = presentationController.currentFragment as AwaitingDriverFragment
        val searching = activity!!.get().getString(R.string.looking_for_a_car)
        idleUntil { awaiting.binding.message.text.toString() == searching }
        val shown = System.currentTimeMillis()
        // Waits for real time, not looper time, to pass the 2 s search before the push message is
        // sent.
        idleUntil { System.currentTimeMillis() > shown + 2_000 }
        // the driver found, the backend's push message (FCM's part) has the running app fetch its events
        Robolectric.setupService(FirebaseMsgService::class.java).onMessageReceived(RemoteMessage(Bundle().apply {
            putString(FirebaseMsgController.EVENT_TYPE, AppEventType.Dispatched.eventTypeNumber.toString())
            putString(FirebaseMsgController.EVENT_BOOKING_ID, awaiting.bookingId.toString())
        }))
        idleUntil { presentationController.currentFragment is TrackingFragment }
    }

    @Test
    fun anAwaitingBookingIsCancelledBackToItsBookingForm() {
        // Set to ten minutes, so no driver is found while the test runs.
        StubBackend.setDriverSearchMillis(600_000)
        book(bookingSheet())
        idleUntil(20) { presentationController.currentFragment is AwaitingDriverFragment }
        val awaiting = presentationController.currentFragment as AwaitingDriverFragment
        // Once the booking is awaiting a driver, the route is no longer on BookingController.
        assertTrue(BookingController.pickup == null)
        // cancel is offered half a minute after booking
        idleUntil(45) { awaiting.binding.cancelButton.visibility == View.VISIBLE }
        awaiting.binding.cancelButton.performClick()
        val sure = activity!!.get().getString(R.string.cancel_booking_dialog_message)
        idleUntil { dialogShowing(sure) != null }
        dialogShowing(sure)!!.findViewById<View>(R.id.confirm_button)!!.performClick()
        // Cancelling returns to the booking sheet with the pickup restored from the booking.
        idleUntil { presentationController.currentFragment is BookingFragment && BookingController.pickup?.displayFirstLine == "King's Cross" }
    }
}
