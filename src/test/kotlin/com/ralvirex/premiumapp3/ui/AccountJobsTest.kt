/*
 * Drives the account features of MainActivity under Robolectric against a StubBackend started
 * fresh for each test, with the user signed in by start(). Each test reaches its screens through
 * the Koin-held PresentationController, then waits with idleUntil, which runs the main looper and
 * sleeps briefly until a condition holds. Trips are created by finishedTrip, which books over the
 * feed calls rather than the UI and then ends the trip at the backend. Static controller state and
 * backend switches set by a test are reset in stop(). In stop(), the Koin lookups must run before
 * stopKoin.
 */
package com.ralvirex.premiumapp3.ui

import com.ralvirex.premiumapp3.address
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feed.AppConfirmOffer
import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.receivers.FirebaseMsgController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.ServiceController.UIState
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.services.data.SearchBestOfferRequest
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.FavouriteReminderDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment
import com.ralvirex.premiumapp3.ui.fragments.ConfirmFavouriteFragment
import com.ralvirex.premiumapp3.ui.fragments.EditFavouriteFragment
import com.ralvirex.premiumapp3.ui.fragments.FavouritesListFragment
import com.ralvirex.premiumapp3.ui.fragments.RewardsFragment
import com.ralvirex.premiumapp3.ui.fragments.StageLocationPickerFragment
import com.ralvirex.premiumapp3.ui.fragments.UpdateAddressFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.NameFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.PasswordLoginFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.RateFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.TipAndRateDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.AreYouSureFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.DeleteAccountFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.ReasonForLeavingFragment
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.FormatUtility
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.premiumapp3.viewmodels.ConfirmFavouriteViewModel
import com.ralvirex.premiumapp3.viewmodels.FavouriteSavedViewModel
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateSummaryViewModel
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel
import com.ralvirex.stubbackend.StubBackend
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
import java.math.BigDecimal
import java.time.Duration
import java.util.TimeZone

/** After the trip and the account (A1-A6), each from MainActivity against the stand-in backend, for a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    /**
     * A new backend for each test; its base URL reaches the app through a system property, so the
     * backend has to start before the activity does.
     */
    private lateinit var backend: StubBackend
    /**
     * Nullable so that stop() can still run when start() failed before the activity was created.
     */
    private var activity: ActivityController<MainActivity>? = null

    /**
     * Looked up in Koin on every read instead of being kept, because stop() ends the Koin
     * container and the next test starts a new one.
     */
    private val presentationController: PresentationController
        get() = KoinPlatform.getKoin().get()

    @Before
    fun start() {
        releaseEarlierApp()
        backend = StubBackend.start(0)
        // Set before startSignedIn, so that clients built during sign-in already use this
        // backend's URL.
        System.setProperty(TaskClientBuilder.BACKEND_PROPERTY, backend.baseUrl())
        // The sign-in helper is given this class's idleUntil, so its waits run the looper the same
        // way the tests do.
        activity = startSignedIn("Ada", EMAIL, "07700900123", PASSWORD, { idleUntil(done = it) })
    }

    @After
    fun stop() {
        // Static state outlives the test instance, so the booking in progress and the charge
        // switch set by a1 are reset here.
        BookingController.clear()
        StubBackend.setChargesApproved(false)
        // Guarded because a5 deletes the account and ends signed out.
        if (ProfileController.isLoggedIn()) ProfileController.unregisterFirebase()
        // Runs work that is still queued before the activity is torn down.
        idle()
        activity?.pause()?.stop()?.destroy()
        // SettingsController and BookingListController are fetched from Koin to unregister them
        // from the bus, which has to happen before stopKoin ends the container.
        val koin = KoinPlatform.getKoin()
        Bus.unregisterSubscriber(koin.get<SettingsController>())
        Bus.unregisterSubscriber(koin.get<BookingListController>())
        stopKoin()
        // The property is cleared and the backend stopped last, after nothing in the app can still
        // call it.
        System.clearProperty(TaskClientBuilder.BACKEND_PROPERTY)
        backend.stop()
    }

    /**
     * Runs only the tasks already due on the main looper; the looper clock does not move.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs what is due on the main looper until done; the clock moves on only by [step] (Compose screens animate for ever). */
    private fun idleUntil(step: Duration = Duration.ZERO, done: () -> Boolean) {
        // A ten-second wall-clock limit; the real time matters because network replies arrive on
        // other threads.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(step)
            // The short real sleep lets background threads deliver their results between rounds.
            Thread.sleep(5)
        }
        // A final idle runs whatever the last check made due before the result is judged.
        idle()
        // runCatching keeps a failed fragment lookup from hiding the timeout itself; the message
        // then names no fragment.
        if (!done()) throw AssertionError("not reached in time, on " + runCatching { presentationController.currentFragment?.javaClass?.simpleName }.getOrNull())
    }

    /**
     * Reified so the `is F` check works at run time; it returns the fragment once it is the
     * current one, and the cast is then known to succeed.
     */
    private inline fun <reified F : Fragment> screen(): F {
        idleUntil { presentationController.currentFragment is F }
        return presentationController.currentFragment as F
    }

    /**
     * Looks in the activity's fragment manager and waits for a created view, because callers call
     * findViewById on it straight away.
     */
    private inline fun <reified F : Fragment> dialog(): F {
        val manager = activity!!.get().supportFragmentManager
        idleUntil { manager.fragments.any { it is F && it.view != null } }
        return manager.fragments.first { it is F } as F
    }

    /**
     * setText followed by idle, so that work posted by text watchers runs before the next step.
     */
    private fun EditText.type(text: String) {
        setText(text)
        idle()
    }

    /**
     * The list is measured and laid out by hand at 1080 by 1920, so that view holders exist; a
     * position outside that area has no holder, and the !! throws.
     */
    private fun RecyclerView.row(position: Int, step: Duration = Duration.ZERO): View {
        idleUntil(step) { (adapter?.itemCount ?: 0) > position }
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }


    /** The stand-in's points for the trips finished: one a whole pound. */
    private var points = 0L

    /** A trip booked from King's Cross to the Tower of London, driven to its end at the stand-in. */
    private fun finishedTrip(): Int {
        // Sets the route directly on BookingController, then searches for the best offer and
        // confirms it, waiting on each callback in turn.
        BookingController.pickup = address("King's Cross", 51.5308, -0.1238)
        BookingController.destination = address("Tower of London", 51.5081, -0.0759)
        var offer: SearchBestOffer? = null
        SearchBestOffer.perform(SearchBestOfferRequest(SearchBestOffer.SearchType.Booking)) { offer = it }
        idleUntil { offer != null }
        // The display price is truncated by toLong before it is added, and every !! throws if the
        // offer came back without a price.
        points += offer!!.payload!!.displayPrice!!.price.toLong()
        var confirmed: AppConfirmOffer? = null
        AppConfirmOffer.perform(offer!!, "Ada Rider", "07700900123", 800, 480) { confirmed = it }
        idleUntil { confirmed != null }
        // Cleared before the trip is finished, so the screens the test opens next start with no
        // booking in progress.
        BookingController.clear()
        // The booking id is passed to finishTrip through also, and the same id is returned to the
        // caller.
        return confirmed!!.payload!!.content.bookingId.also { backend.finishTrip(it) }
    }

    /** The verification every profile change asks for: the account's password. */
    private fun verifyWithPassword() = with(screen<PasswordLoginFragment>().binding) {
        passwordInput.type(PASSWORD)
        passwordLoginConfirm.performClick()
    }

    @Test
    fun a1_aFinishedTripIsRatedAndTippedFromTheBookingList() {
        val bookingId = finishedTrip()
        presentationController.showBookingListFragment()
        val list = screen<BookingListFragment>()
        // Selects the second tab, then opens the first row's booking content, which is the one
        // finished trip.
        list.binding.bookingTabs.getTabAt(1)!!.select()
        list.binding.bookingList.row(0).findViewById<View>(R.id.bookingContentLayout)!!.performClick()

        val flow = dialog<TipAndRateDialogFragment>()
        // ViewModelProvider with the dialog as owner returns the instance the dialog itself uses,
        // so the call acts on the shown flow.
        ViewModelProvider(flow)[TipAndRateSummaryViewModel::class.java].onRateClicked()
        // RateFragment is a child of the dialog, so it is found by its tag in the child fragment
        // manager, once its view exists.
        idleUntil { flow.childFragmentManager.findFragmentByTag(RateFragment.FRAGMENT_TAG)?.view != null }
        with((flow.childFragmentManager.findFragmentByTag(RateFragment.FRAGMENT_TAG) as RateFragment).binding) {
            star5.performClick()
            idle()
            // The click goes to the first child of rateSubmit, not to the container.
            rateSubmit.getChildAt(0).performClick()
        }
        // Waits for both the backend to store five stars and the controller to move on to the tip
        // screen, so the tip models below are live.
        idleUntil { backend.rating(bookingId) == 5 && TipAndRateController.get().screen.value == TipAndRateController.Screen.Tip }

        // Approved before tipping, so the tip's charge is accepted; stop() turns this off again.
        StubBackend.setChargesApproved(true)
        val tip = ViewModelProvider(flow)[TipViewModel::class.java]
        // Picks the first offered tip; the !! throws if the list of tips is not loaded yet.
        tip.onTipClicked(tip.selectableTip.value!!.first())
        idle()
        tip.onDoneClicked()
        idleUntil { TipAndRateController.get().completed.value == TipAndRateController.Complete.Tipping }
        // signum above zero means a positive tip was stored; the !! fails if none was stored.
        assertTrue(backend.tip(bookingId)!!.signum() > 0)
    }

    @Test
    fun a2_aFavouriteFromTheReminderIsSavedListedAndOpenedForEditing() {
        presentationController.showFavouriteReminder(FirebaseMsgController.FavouriteReminderData("Tower of London, Tower Hill", 51.5081, -0.0759))
        dialog<FavouriteReminderDialogFragment>().requireView().findViewById<View>(R.id.favouriteReminderAdd)!!.performClick()

        val confirm = screen<ConfirmFavouriteFragment>()
        val model = ViewModelProvider(confirm)[ConfirmFavouriteViewModel::class.java]
        // The category is chosen before the custom name, and the idle lets the name reach the
        // model state before saveFavourite reads it.
        model.onFavouriteClicked(FavouriteAddress.Category.Custom)
        model.onCustomTextChange(TextFieldValue("Tower"))
        idle()
        model.saveFavourite()
        idleUntil { model.saved.value != null }
        // Returns from the saved confirmation before the list is opened.
        ViewModelProvider(confirm)[FavouriteSavedViewModel::class.java].navigateBack()

        presentationController.showFavouritesListFragment(false, null, "FavouritesListFragment")
        // Rebuilt on each call because the list rebinds; it lays out every row and returns the
        // first whose address text starts with the place's name, or null.
        fun saved(): View? {
            val list = screen<FavouritesListFragment>().binding.favouritesList
            return (0 until (list.adapter?.itemCount ?: 0)).map { list.row(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.address)!!.text.startsWith("Tower of London") }
        }
        idleUntil { saved() != null }
        // The row's action button opens the editor for that favourite.
        saved()!!.findViewById<View>(R.id.action)!!.performClick()
        val edit = screen<EditFavouriteFragment>()
        idleUntil { edit.binding.editFavouriteAddressLine1.text.startsWith("Tower of London") }

        // Renamed, it is listed again under its new name, kept while its place is looked at on the map.
        edit.binding.editFavouriteName.type("The Tower")
        edit.binding.editFavouriteAddressLayout.performClick()
        screen<StageLocationPickerFragment>()
        presentationController.popBackStack()
        screen<EditFavouriteFragment>()
        edit.binding.editFavouriteSave.performClick()
        // On a nullable text, toString gives "null" while no row is found, so the check stays
        // false until the new name shows.
        idleUntil { saved()?.findViewById<TextView>(R.id.name)?.text.toString() == "The Tower" }
    }

    @Test
    fun a3_rewardsShowTheBalanceAndPointsOfTripsFinishedSinceLastOpened() {
        presentationController.showRewardsFragment()
        // The first opening lets the screen finish loading, so only trips finished afterwards
        // count as new.
        idleUntil { screen<RewardsFragment>().binding.rewardsProgress.visibility == View.GONE }
        presentationController.popBackStack()
        repeat(2) { finishedTrip() }
        presentationController.showRewardsFragment()
        val list = screen<RewardsFragment>().binding.rewardsList
        // The header row and both trips.
        idleUntil { list.adapter?.itemCount == 3 }
        // The expected balance is the sum of both truncated trip prices, formatted by the same
        // utility the screen uses.
        assertEquals(FormatUtility.formatPoints(BigDecimal.valueOf(points)).toString(),
            list.row(0).findViewById<TextView>(R.id.rewardsThresholdBalanceValue)?.text.toString())
    }

    @Test
    fun a4_theNameIsChangedAfterThePasswordIsConfirmed() {
        presentationController.showUserProfile()
        // The name row opens NameFragment, and confirming the name leads to the password check.
        screen<UserProfileFragment>().binding.profileName.performClick()
        with(screen<NameFragment>().binding) {
            firstNameInput.type("Ada")
            lastNameInput.type("Lovelace")
            nameConfirm.performClick()
        }
        verifyWithPassword()
        val profile = screen<UserProfileFragment>()
        idleUntil { profile.binding.profileName.text.toString() == "Ada Lovelace" }
        // The controller's stored last name must match the screen as well.
        assertEquals("Lovelace", ProfileController.lastName)
    }

    @Test
    fun a5_theAccountIsDeletedWithAReasonAndTheAppReturnsToTheLoginPage() {
        presentationController.showUserProfile()
        screen<UserProfileFragment>().binding.profileDeleteAccount.performClick()
        screen<DeleteAccountFragment>().binding.deleteAccountContinue.performClick()
        with(screen<ReasonForLeavingFragment>().binding) {
            // Picks the first reason option, then runs its queued work before delete is pressed.
            reasonOptions.getChildAt(0).performClick()
            idle()
            reasonDelete.performClick()
        }
        screen<AreYouSureFragment>().binding.areYouSureDelete.performClick()
        verifyWithPassword()

        // The message dialog is found by its shared tag, and the wait is for it to show.
        val message = activity!!.get().supportFragmentManager.findFragmentByTag(CustomMessageDialogFragment.FRAGMENT_TAG) as CustomMessageDialogFragment
        idleUntil { message.isShowing }
        message.requireView().findViewById<View>(R.id.confirm_button)!!.performClick()
        // After confirming, the app returns to the login state.
        idleUntil { ServiceController.currentUIState == UIState.LOGIN }
        var signIn: com.ralvirex.premiumapp3.feed.Login? = null
        // Signing in again with the old credentials must fail, because the account is gone.
        com.ralvirex.premiumapp3.feed.Login.perform(EMAIL, null, null, PASSWORD, false) { signIn = it }
        idleUntil { signIn != null }
        assertTrue(!signIn!!.isSuccess())
    }

    @Test
    fun a6_thePickupTimeFollowsThePickupsTimeZone() {
        val device = TimeZone.getDefault()
        // The device zone is set to a different zone, so a London result can only come from the
        // pickup. The finally block restores the zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            presentationController.showUpdateAddressFragment(BookingContent.StageType.PICKUP)
            val screen = screen<UpdateAddressFragment>()
            screen.binding.postcode.requestFocus()
            screen.binding.postcode.setText("King's Cross")
            // Suggestions are waited for with the looper clock moving 100 ms per round, so delayed
            // work posted on the looper can come due.
            screen.binding.suggestions.row(0, Duration.ofMillis(100)).findViewById<View>(R.id.address_item_view)!!.performClick()
            idleUntil { screen.binding.submit.isEnabled }
            screen.binding.submit.performClick()
            idleUntil { BookingController.pickup?.displayFirstLine?.contains("King's Cross") == true }
            // The booking time zone is read from BookingController after the pickup is set.
            assertEquals("Europe/London", BookingController.timeZone.id)
        } finally {
            TimeZone.setDefault(device)
        }
    }

    companion object {
        /**
         * Shared by start(), verifyWithPassword and a5's second sign-in, so all three use the same
         * account.
         */
        private const val EMAIL = "ada@example.com"
        private const val PASSWORD = "secret-pass-1"
    }
}
