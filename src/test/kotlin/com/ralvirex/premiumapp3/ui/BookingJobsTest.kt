package com.ralvirex.premiumapp3.ui

import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feed.Register
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.ServiceController.UIState
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import com.ralvirex.premiumapp3.ui.fragments.DriverNoteFragment
import com.ralvirex.premiumapp3.ui.fragments.SelectPickupDateFragment
import com.ralvirex.premiumapp3.ui.fragments.UpdateAddressFragment
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.stubbackend.StubBackend
import com.ralvirex.premiumapp3.releaseEarlierApp
import org.junit.After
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

    private lateinit var backend: StubBackend
    private var activity: ActivityController<MainActivity>? = null

    private val presentationController: PresentationController
        get() = KoinPlatform.getKoin().get()

    @Before
    fun start() {
        releaseEarlierApp()
        backend = StubBackend.start(0)
        System.setProperty(TaskClientBuilder.BACKEND_PROPERTY, backend.baseUrl())
        var registered: Register? = null
        Register.perform("Ada", "Rider", "ada@example.com", "07700900123", "GB", "secret-pass-1", "captcha") { registered = it }
        idleUntil { registered != null }
        PreferencesController.setAutoLoginToken(registered!!.modifyToken!!)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { ServiceController.currentUIState == UIState.HOME }
    }

    @After
    fun stop() {
        BookingController.clear()
        if (ProfileController.isLoggedIn()) ProfileController.unregisterFirebase()
        idle()
        activity?.pause()?.stop()?.destroy()
        val koin = KoinPlatform.getKoin()
        Bus.unregisterSubscriber(koin.get<SettingsController>())
        Bus.unregisterSubscriber(koin.get<BookingListController>())
        stopKoin()
        System.clearProperty(TaskClientBuilder.BACKEND_PROPERTY)
        backend.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        idle()
        assertTrue("not reached in time", done())
    }

    @Test
    fun homeSearchesAPlaceForTheDestination() {
        idleUntil { presentationController.currentFragment is CurrentLocationFragment }
        val home = presentationController.currentFragment!!.requireView()
        val search = home.findViewById<EditText>(R.id.destination_search)!!
        search.requestFocus()
        search.setText("Heathrow")
        val results = home.findViewById<RecyclerView>(R.id.address_list)!!
        idleUntil { (results.adapter?.itemCount ?: 0) > 0 }
    }

    @Test
    fun pickupTimeShowsTheDateAndOpensTheDatePicker() {
        presentationController.showPickUpTime(PresentationController.UseCase.SelectPickupFromBooking)
        idleUntil { presentationController.currentFragment is SelectPickupDateFragment }
        val screen = presentationController.currentFragment as SelectPickupDateFragment
        val date = screen.binding.dateButton
        idleUntil { date.text.isNotEmpty() && screen.binding.timeButton.text.isNotEmpty() }
        date.performClick()
        idleUntil { screen.childFragmentManager.findFragmentByTag("DatePicker") != null }
    }

    @Test
    fun driverNoteIsKeptForTheBooking() {
        presentationController.showDriverNoteFragment()
        idleUntil { presentationController.currentFragment is DriverNoteFragment }
        val note = presentationController.currentFragment as DriverNoteFragment
        note.binding.noteText.setText("Gate code 1234")
        idleUntil { note.binding.noteCount.text.toString() == "14/250" && note.binding.confirm.isEnabled }
        note.binding.confirm.performClick()
        idleUntil { BookingController.driverNote == "Gate code 1234" && presentationController.currentFragment is CurrentLocationFragment }
    }

    @Test
    fun updateAddressFindsThePlaceAndSetsTheDestination() {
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
}
