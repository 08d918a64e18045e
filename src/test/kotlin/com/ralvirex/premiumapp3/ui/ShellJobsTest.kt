/*
 * Drives MainActivity under Robolectric against a StubBackend started fresh for each test,
 * checking the app's start and shell screens. It covers the first screen for each sign-in state,
 * the drawer, about and credits, forced version and terms updates, push tokens and messages, the
 * loading view and message dialog, and the unreachable-backend page. Before each test, start
 * releases the earlier app, starts the backend and points TaskClientBuilder at it through a system
 * property; stop undoes this afterwards. Tests advance the main looper with idle, or poll with
 * idleUntil while backend answers arrive. Controllers are reached statically and through Koin, so
 * stop unregisters Bus subscribers before stopping Koin.
 */
package com.ralvirex.premiumapp3.ui

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.google.firebase.messaging.RemoteMessage
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.feed.Register
import com.ralvirex.premiumapp3.feeddata.AppEventType
import com.ralvirex.premiumapp3.receivers.FirebaseMsgController
import com.ralvirex.premiumapp3.receivers.FirebaseMsgService
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.ServiceController.UIState
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.TermsUpdateDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.AboutFragment
import com.ralvirex.premiumapp3.ui.fragments.BadNetworkFragment
import com.ralvirex.premiumapp3.ui.fragments.CreditsListFragment
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import com.ralvirex.premiumapp3.ui.fragments.DrawerFragment
import com.ralvirex.premiumapp3.ui.fragments.CitiesListFragment
import com.ralvirex.premiumapp3.ui.fragments.MinimumRequirementsFragment
import com.ralvirex.premiumapp3.ui.fragments.VersionUpdateFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.DataUsageFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.LoginPageFragment
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.stubbackend.Accounts
import com.ralvirex.stubbackend.StubBackend
import com.ralvirex.premiumapp3.releaseEarlierApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The shell jobs, each from MainActivity against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {

    /**
     * Replaced by a newly started instance at the end of the unreachable-backend test, so stop
     * always has a backend to stop.
     */
    private lateinit var backend: StubBackend
    /**
     * Null until launch; the first test nulls it again after destroying its first activity, so
     * stop does not tear down the same controller twice.
     */
    private var activity: ActivityController<MainActivity>? = null

    /**
     * Throws if read before launch, since activity is still null then.
     */
    private val main: MainActivity get() = activity!!.get()

    @Before
    fun start() {
        releaseEarlierApp()
        backend = StubBackend.start(0)
        // Set before any launch or Register call, so their requests go to this test's backend
        // address.
        System.setProperty(TaskClientBuilder.BACKEND_PROPERTY, backend.baseUrl())
    }

    @After
    fun stop() {
        // Only a signed-in profile has a Firebase registration to undo; idle then drains what that
        // posted while the activity still exists.
        if (ProfileController.isLoggedIn()) ProfileController.unregisterFirebase()
        idle()
        // The ?. chain skips teardown for tests that never launch, such as the notification test.
        activity?.pause()?.stop()?.destroy()
        // The controllers are fetched from Koin before stopKoin discards the container; left on
        // the Bus, they would receive later tests' events.
        val koin = KoinPlatform.getKoin()
        Bus.unregisterSubscriber(koin.get<SettingsController>())
        Bus.unregisterSubscriber(koin.get<BookingListController>())
        stopKoin()
        // Tests raise these Accounts values, so they are set back to 1 and "36.0.0" for the next
        // test's start.
        Accounts.setTermsVersion(1)
        Accounts.setMinAppVersion("36.0.0")
        System.clearProperty(TaskClientBuilder.BACKEND_PROPERTY)
        backend.stop()
    }

    /**
     * Runs every task already due on the main looper without advancing its clock, so delayed posts
     * stay queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls in real time because backend answers arrive on other threads: each pass drains the
     * main looper and sleeps 5 ms, for at most 10_000 ms. A last idle delivers any callback posted
     * just before the final check, and the assert fails the test if the condition never held, e.g.
     * a screen that never appears fails after about ten seconds.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(5)
        }
        idle()
        assertTrue("not reached in time", done())
    }

    private fun launch(): MainActivity {
        // setup() takes the activity through create, start and resume, so the start sequence has
        // begun when this returns.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waits until currentUIState leaves LOADING; callers then assert which state the start
        // chose.
        idleUntil { ServiceController.currentUIState != UIState.LOADING }
        return main
    }

    /** A user who signed up before: the session and the stored sign-in the start resumes. */
    private fun signedUpUser() {
        // The callback writes registered, so idleUntil polls it; isSuccess is asserted before
        // modifyToken is read with !!, so a failed sign-up fails here and not as a null.
        var registered: Register? = null
        Register.perform("Ada", "Rider", "ada@example.com", "07700900123", "GB", "secret-pass-1", "captcha") { registered = it }
        idleUntil { registered != null }
        assertTrue(registered!!.isSuccess())
        // The stored auto-login token is what makes the next launch end at HOME and not LOGIN, as
        // the first test shows.
        PreferencesController.setAutoLoginToken(registered!!.modifyToken!!)
    }

    /**
     * Read from Koin on every use and never cached, so no instance is held across the stopKoin in
     * stop.
     */
    private val presentationController: PresentationController
        get() = KoinPlatform.getKoin().get()

    @Test
    fun startEndsOnTheLoginPageForANewUserAndAtHomeForASignedInOne() {
        // With no stored token, the first launch ends on LOGIN.
        launch()
        assertEquals(UIState.LOGIN, ServiceController.currentUIState)
        assertSplashGoneFrom<LoginPageFragment>()
        // Destroyed and nulled before the second launch, so launch builds a new activity and stop
        // never touches the first one.
        activity!!.pause().stop().destroy()
        activity = null

        // Signing up now stores the token that the second launch resumes.
        signedUpUser()
        launch()
        assertEquals(UIState.HOME, ServiceController.currentUIState)
        assertEquals("Ada Rider", ProfileController.fullName)
        assertSplashGoneFrom<CurrentLocationFragment>()
    }

    /** The splash fades once the start's first screen is in place, and that screen shows. */
    private inline fun <reified F : Fragment> assertSplashGoneFrom() {
        // Advances the looper clock by one second so the delayed splash fade runs; idle alone
        // would leave delayed tasks waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(presentationController.currentFragment is F)
        assertEquals(View.GONE, main.binding.splash.visibility)
    }

    @Test
    fun drawerShowsTheUserAndOpensAboutAndLogsOut() {
        signedUpUser()
        launch()
        // Found by its tag in the activity's fragment manager.
        val drawer = main.supportFragmentManager.findFragmentByTag(DrawerFragment.FRAGMENT_TAG) as DrawerFragment
        // Lets the drawer bind the profile before its name and menu are read.
        idle()
        assertEquals("Ada Rider", drawer.binding.fullName.text.toString())
        assertTrue((drawer.binding.menuList.adapter as RecyclerView.Adapter<*>).itemCount > 0)

        drawer.binding.aboutCompany.performClick()
        idleUntil { presentationController.currentFragment is AboutFragment }

        // Logging out returns to LOGIN and clears isLoggedIn, so stop skips unregisterFirebase for
        // this test.
        drawer.binding.logOut.performClick()
        idleUntil { ServiceController.currentUIState == UIState.LOGIN }
        assertTrue(!ProfileController.isLoggedIn())
    }

    /** A signed-in user of a national app (the stand-in's NationalApp preference): the drawer, once it knows. */
    private fun nationalAppDrawer(): DrawerFragment {
        // Set on the backend before sign-up and launch, so the start already reads it.
        backend.setPreference("NationalApp", true)
        signedUpUser()
        launch()
        val drawer = main.supportFragmentManager.findFragmentByTag(DrawerFragment.FRAGMENT_TAG) as DrawerFragment
        // Waits for the minimum-requirements entry to show, the sign that the preference has
        // reached the drawer.
        idleUntil { drawer.binding.minimumRequirements.visibility == View.VISIBLE }
        return drawer
    }

    @Test
    fun aNationalAppsAboutListsTheCitiesItServes() {
        nationalAppDrawer().binding.aboutCompany.performClick()
        idleUntil { presentationController.currentFragment is AboutFragment }
        val about = presentationController.currentFragment as AboutFragment
        idleUntil { about.binding.igo.visibility == View.VISIBLE }
        about.binding.igo.performClick()
        idleUntil { presentationController.currentFragment is CitiesListFragment }
        val cities = (presentationController.currentFragment as CitiesListFragment).binding.citiesList
        // Reads every entry through count and getItem and compares them in order, so missing,
        // extra or reordered cities fail.
        assertEquals(listOf("Edinburgh", "London", "Manchester"), (0 until cities.adapter.count).map { cities.adapter.getItem(it) })
        // Clicking position 1 selects the second city, which checkedItemPosition then reports.
        cities.performItemClick(null, 1, 0)
        assertEquals(1, cities.checkedItemPosition)
        // Back from the cities list must return to the about page.
        main.onBackPressedDispatcher.onBackPressed()
        idleUntil { presentationController.currentFragment is AboutFragment }
    }

    @Test
    fun aNationalAppsDrawerShowsTheMinimumRequirementsToAccept() {
        nationalAppDrawer().binding.minimumRequirements.performClick()
        idleUntil { presentationController.currentFragment is MinimumRequirementsFragment }
        (presentationController.currentFragment as MinimumRequirementsFragment).binding.accept.performClick()
        idleUntil { presentationController.currentFragment is CurrentLocationFragment }
    }

    @Test
    fun aboutShowsTheCompanyAndItsCreditsListTheLibraries() {
        // No sign-up here: the about page is opened directly from the login state.
        launch()
        presentationController.showAboutFragment()
        idleUntil { presentationController.currentFragment is AboutFragment }
        val about = presentationController.currentFragment as AboutFragment
        assertEquals("Example Cabs", about.binding.appTitle.text.toString())

        about.binding.credits.performClick()
        idleUntil { presentationController.currentFragment is CreditsListFragment }
        val credits = presentationController.currentFragment as CreditsListFragment
        // Credits load asynchronously; typing in search then filters the list to the one matching
        // library.
        idleUntil { (credits.binding.libraryList.adapter?.itemCount ?: 0) > 0 }
        credits.binding.search.setText("Koin")
        idleUntil { credits.binding.libraryList.adapter?.itemCount == 1 }

        // The licence opens in a dialog.
        val row = credits.binding.libraryList.findViewHolderForAdapterPosition(0)!!.itemView
        // The click goes to the row's bottom container, which opens the licence.
        row.findViewById<View>(com.ralvirex.premiumapp3.R.id.library_bottom_container)!!.performClick()
        idle()
        // Returns the most recently shown dialog, which must be the licence and still showing.
        val licence = ShadowDialog.getLatestDialog()
        assertNotNull(licence)
        assertTrue(licence.isShowing)
    }

    @Test
    fun anOldVersionIsAskedToUpdateAndMayGoOnLater() {
        signedUpUser()
        // Raised after sign-up and before launch, so the start chooses VERSION_UPDATE.
        Accounts.setMinAppVersion("99.0.0")
        launch()
        assertEquals(UIState.VERSION_UPDATE, ServiceController.currentUIState)
        idleUntil { presentationController.currentFragment is VersionUpdateFragment }

        val update = presentationController.currentFragment as VersionUpdateFragment
        // Later skips the update and continues into the signed-in start, reaching HOME.
        update.binding.later.performClick()
        idleUntil { ServiceController.currentUIState == UIState.HOME }
    }

    @Test
    fun aNewPushTokenIsRegisteredAndAMessageWhileRunningNotifiesNothing() {
        signedUpUser()
        launch()
        assertEquals(UIState.HOME, ServiceController.currentUIState)
        // Creates the service and runs its onCreate, giving an instance to call the Firebase
        // callbacks on.
        val service = Robolectric.setupService(FirebaseMsgService::class.java)
        // The token reaches the backend asynchronously; the backend records it against the
        // signed-in user's email.
        service.onNewToken("push-token-1")
        idleUntil { backend.deviceToken("ada@example.com") == "push-token-1" }

        // With the app running, a push message restarts the events cycle instead of notifying.
        val context = RuntimeEnvironment.getApplication()
        // Granted so an empty notification list reflects the app's choice while running, not a
        // missing permission.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            // The event type goes in as the string form of its number, since message data values
            // are strings.
            putString(FirebaseMsgController.EVENT_TYPE, AppEventType.Completed.eventTypeNumber.toString())
            putString(FirebaseMsgController.EVENT_BOOKING_ID, "42")
        }))
        // Runs what the message posted before the notifications are checked.
        idle()
        assertTrue(shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.isEmpty())
    }

    @Test
    fun aPushMessageBecomesANotificationThatOpensMainActivityToRate() {
        // No launch here, so the same kind of message is expected to produce a notification.
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.setupService(FirebaseMsgService::class.java)
        val data = Bundle().apply {
            putString(FirebaseMsgController.EVENT_TYPE, AppEventType.Completed.eventTypeNumber.toString())
            putString(FirebaseMsgController.EVENT_BOOKING_ID, "42")
            putString(FirebaseMsgController.EVENT_PARAMETERS, """["","","","true","","","","false"]""")
        }
        service.onMessageReceived(RemoteMessage(data))

        // single() fails unless exactly one notification was posted.
        val notification = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        // savedIntent is the Intent wrapped in the content PendingIntent; tapping must open
        // MainActivity.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        // The notification carries exactly one action, and its Intent holds the booking id as an
        // Int, although the message sent it as the string 42.
        val rate = shadowOf(notification.actions.single().actionIntent).savedIntent
        assertEquals(FirebaseMsgController.EVENT_RATE_BOOKING, rate.action)
        assertEquals(42, rate.getIntExtra(FirebaseMsgController.EVENT_BOOKING_ID, 0))
    }

    @Test
    fun termsDialogBadNetworkLoadingAndMessageDialogShow() {
        signedUpUser()
        // Raised after sign-up, so the start chooses TERMS_UPDATE.
        Accounts.setTermsVersion(2)
        launch()
        assertEquals(UIState.TERMS_UPDATE, ServiceController.currentUIState)
        // The dialog is added asynchronously, so its tag is polled before the cast.
        idleUntil { main.supportFragmentManager.findFragmentByTag(TermsUpdateDialogFragment.FRAGMENT_TAG) != null }
        val terms = main.supportFragmentManager.findFragmentByTag(TermsUpdateDialogFragment.FRAGMENT_TAG) as TermsUpdateDialogFragment
        terms.requireView().findViewById<View>(com.ralvirex.premiumapp3.R.id.accept)!!.performClick()
        // Accepting stores the new version on the profile.
        idleUntil { ProfileController.termsVersion == 2 }

        // The event is constructed and not kept, so constructing it is what makes the loading
        // container show.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        idleUntil { main.binding.loadingContainer.visibility == View.VISIBLE }

        EVENT_UI_SHOW_MESSAGE_DIALOG(
            titleResId = com.ralvirex.premiumapp3.R.string.error_title,
            messageResId = com.ralvirex.premiumapp3.R.string.error_message,
            confirmResId = com.ralvirex.premiumapp3.R.string.ok,
            style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON,
        )
        // Looked up right after the event, so the fragment must already be in the manager; only
        // its showing is waited for.
        val dialog = main.supportFragmentManager.findFragmentByTag(CustomMessageDialogFragment.FRAGMENT_TAG) as CustomMessageDialogFragment
        idleUntil { dialog.isShowing }
        // Confirmed during its fade-in, a message still leaves the dialog free for the next one.
        val confirm = dialog.requireView().findViewById<View>(com.ralvirex.premiumapp3.R.id.confirm_button)!!
        // Confirmed while it is still fading in, the dialog must still end GONE.
        confirm.performClick()
        idleUntil { dialog.requireView().visibility == View.GONE }
        // The first message is confirmed at once, before any idle, and the next follows straight
        // after. After a second of looper time the dialog must show the second title, so a close
        // during the fade-in neither blocks nor overwrites the next message.
        EVENT_UI_SHOW_MESSAGE_DIALOG("First", "Closed at once", "OK", style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON)
        confirm.performClick()
        EVENT_UI_SHOW_MESSAGE_DIALOG("Next", "Shown", "OK", style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        idleUntil { dialog.requireView().findViewById<TextView>(com.ralvirex.premiumapp3.R.id.title_text_view)!!.text.toString() == "Next" && dialog.isShowing }

        // Called directly, after the dialogs, to check the data usage page still opens.
        presentationController.showDataUsage()
        idleUntil { presentationController.currentFragment is DataUsageFragment }
    }

    @Test
    fun anUnreachableBackendShowsTheBadNetworkPage() {
        // Stopped before launch so the start's requests fail and it chooses BAD_NETWORK.
        backend.stop()
        launch()
        assertEquals(UIState.BAD_NETWORK, ServiceController.currentUIState)
        idleUntil { presentationController.currentFragment is BadNetworkFragment }
        assertNotNull((presentationController.currentFragment as BadNetworkFragment).binding.message.text)
        // A new backend is started so stop has one to stop; nothing later in this test sends
        // requests to it.
        backend = StubBackend.start(0)
    }
}
