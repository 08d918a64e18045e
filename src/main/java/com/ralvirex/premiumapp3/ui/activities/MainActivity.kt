/*
 * Hosts the whole app in one activity. onCreate sets up insets, the drawer, the fixed overlay
 * fragments and back handling, then registers on the Bus and starts ServiceController.
 * ServiceController's EVENT_UI_STATE_RESPONSE decides which screen shows. Other Bus handlers drive
 * the splash fade, loading overlay, navigation button, toast and no-internet bar. A notification
 * intent is parked in pendingAction and its booking is checked once the state is HOME; the check's
 * response opens the screen.
 */
package com.ralvirex.premiumapp3.ui.activities

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ActivityMainBinding
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CONNECTIVITY_CHECK
import com.ralvirex.premiumapp3.events.EVENT_FRAGMENT_READY
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_MAP_READY
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_DISMISS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_SHOW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SET_UP_SIDE_MENU
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_STATE_RESPONSE
import com.ralvirex.premiumapp3.receivers.FirebaseMsgController
import com.ralvirex.premiumapp3.services.AppUpdateController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.NetworkChangeController
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.ServiceController.UIState
import com.ralvirex.premiumapp3.ui.controls.NoInternetSnackBar
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.ui.fragments.DrawerFragment
import com.ralvirex.premiumapp3.ui.fragments.LoadingFragment
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.DrawerManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

/**
 * The app's one activity: hosts the screens (fragment container), the side drawer, the loading
 * overlay, the message dialog and the toast, follows the start's UI state, and opens what a
 * notification asks for.
 */
class MainActivity : AppCompatActivity() {

    private val presentationController: PresentationController by inject()
    private val bookingListController: BookingListController by inject()
    private val permissionsController: PermissionsController by inject()

    /**
     * Readable from outside; only this class assigns it, in onCreate.
     */
    lateinit var binding: ActivityMainBinding
        private set

    private val drawerManager = DrawerManager()

    private var noInternetSnackBar: NoInternetSnackBar? = null

    /**
     * True when the navigation button means back, so a click goes through onBackKeyPressed instead
     * of opening the drawer. Both navigation events set it.
     */
    private var isNavigationBack = false

    /**
     * A notification action waiting for its booking to be read (and the user to be home).
     */
    private var pendingAction: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the Bus registration and ServiceController.start below, whose events make
        // PresentationController show screens.
        presentationController.activity = this
        // Drawing edge to edge means the insets listener below must add the room the system bars
        // need.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The top inset is only stored for screens to use; the bottom one is applied here as
            // mainContent padding. EVENT_INSETS then tells listeners the values changed.
            presentationController.topInset = bars.top
            presentationController.hasInsets = true
            binding.mainContent.setPadding(0, 0, 0, bars.bottom)
            EVENT_INSETS()
            insets
        }

        drawerManager.setup(binding.drawerLayout)
        // Stays locked until a HOME or TERMS_UPDATE state unlocks it.
        drawerManager.lock()
        binding.navigationFab.setOnClickListener { onNavigationClicked() }

        // After recreation the fragment manager restores these fragments itself, so they are added
        // only on a first start. commitNow makes them exist before the Bus events below arrive.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.drawerContainer.id, DrawerFragment(), DrawerFragment.FRAGMENT_TAG)
                .replace(binding.loadingContainer.id, LoadingFragment(), LoadingFragment.FRAGMENT_TAG)
                .replace(binding.messageDialogContainer.id, CustomMessageDialogFragment(), CustomMessageDialogFragment.FRAGMENT_TAG)
                .commitNow()
        }

        // Every back press is routed to onBackKeyPressed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBackKeyPressed()
        })

        Bus.registerSubscriber(this)
        NetworkChangeController.register(this)
        // Started only after the Bus registration, so its UI-state response reaches the handler
        // below.
        ServiceController.start()
        handleNotificationIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleNotificationIntent(intent)
    }

    override fun onDestroy() {
        Bus.unregisterSubscriber(this)
        NetworkChangeController.unregister(this)
        ServiceController.stop()
        super.onDestroy()
    }

    @Deprecated("The in-app update flow reports through onActivityResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppUpdateController.onActivityResult(requestCode, resultCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request code is passed on; the grant results are not forwarded.
        permissionsController.onRequestPermissionsResult(requestCode)
    }

    private fun onBackKeyPressed() {
        // Order of handling: an open drawer takes the back press first, then the current
        // BaseFragment, then the fragment back stack. When none of these applies, the activity
        // finishes.
        if (drawerManager.onBackPressed()) return
        val current = presentationController.currentFragment
        when {
            current is BaseFragment -> current.onBackKeyPressed()
            supportFragmentManager.backStackEntryCount > 0 -> supportFragmentManager.popBackStack()
            else -> finish()
        }
    }

    private fun onNavigationClicked() {
        if (isNavigationBack) onBackKeyPressed() else drawerManager.openDrawer()
    }

    /**
     * Called on each animator frame. At alpha 0 the splash is set to GONE, so it no longer takes
     * space or touches.
     */
    private fun fadeSplash(alpha: Float) {
        binding.splash.alpha = alpha
        if (alpha == 0f) binding.splash.visibility = View.GONE
    }

    fun closeDrawer() = drawerManager.closeDrawer()

    /**
     * Used for the LOGIN state, so the drawer cannot be opened while signed out.
     */
    fun lockDrawerClosed() {
        drawerManager.closeDrawer()
        drawerManager.lock()
    }

    // region notifications
    private fun handleNotificationIntent(intent: Intent?) {
        // Intents without an action are ignored. Others count only if their action is in
        // NOTIFICATION_ACTIONS and they carry a booking ID.
        val action = intent?.action ?: return
        if (action in NOTIFICATION_ACTIONS && intent.hasExtra(FirebaseMsgController.EVENT_BOOKING_ID)) {
            // A copy is kept and the original's action is cleared, so the same intent handled
            // again (onCreate re-reads it after recreation) does not reopen the screen.
            pendingAction = Intent(intent)
            intent.action = null
            // Outside HOME the action waits; the HOME branch of the UI-state handler runs it
            // later.
            if (ServiceController.currentUIState == UIState.HOME) runPendingAction()
        }
    }

    /**
     * The booking of the notification is read first; its response opens the screen.
     */
    private fun runPendingAction() {
        // A missing booking extra would read as 0, but handleNotificationIntent stores only
        // intents that have one.
        val bookingId = pendingAction?.getIntExtra(FirebaseMsgController.EVENT_BOOKING_ID, 0) ?: return
        bookingListController.sendCheckBookingStatus(bookingId)
    }

    private fun openPendingAction(bookingId: Int) {
        val action = pendingAction ?: return
        // A response for another booking leaves the pending action in place: with 42 pending, a
        // response for 7 opens nothing.
        if (action.getIntExtra(FirebaseMsgController.EVENT_BOOKING_ID, 0) != bookingId) return
        pendingAction = null
        // EVENT_ADD_FAVOURITE opens the favourite reminder from its serialized data. The other
        // three actions go to showTipAndRate with the action string; the !! holds because only
        // intents with an action are stored.
        when (action.action) {
            FirebaseMsgController.EVENT_ADD_FAVOURITE -> presentationController.showFavouriteReminder(
                action.getSerializableExtra(FirebaseMsgController.EVENT_ADD_FAVOURITE_DATA) as FirebaseMsgController.FavouriteReminderData
            )
            else -> presentationController.showTipAndRate(bookingId, action.action!!)
        }
    }
    // endregion

    // region bus
    @Subscribe
    fun handle(event: EVENT_UI_STATE_RESPONSE) {
        // Handlers without a thread mode run on the posting thread, so the UI work is moved to the
        // main thread.
        runOnUiThread {
            when (event.state) {
                // LOADING changes nothing; the splash stays until a fragment reports ready.
                UIState.LOADING -> Unit
                UIState.BAD_NETWORK -> presentationController.showBadNetwork()
                UIState.VERSION_UPDATE -> presentationController.showVersionUpdate()
                UIState.LOGIN -> {
                    lockDrawerClosed()
                    presentationController.showLogin()
                }
                UIState.TERMS_UPDATE, UIState.HOME -> {
                    drawerManager.unlock()
                    EVENT_SET_UP_SIDE_MENU()
                    // Home is shown only when it is missing, so a repeated HOME state keeps the
                    // current screen stack.
                    if (presentationController.currentFragment == null || !presentationController.isHomeShown) {
                        presentationController.showHome()
                    }
                    // A terms update opens over home; only in HOME is a waiting notification
                    // action run.
                    if (event.state == UIState.TERMS_UPDATE) presentationController.showTermsUpdate() else runPendingAction()
                }
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_CHECK_BOOKING_STATUS_RESPONSE) {
        // Each booking-status response posted while this activity is registered arrives here;
        // openPendingAction ignores those for other bookings.
        runOnUiThread { openPendingAction(event.booking.bookingId) }
    }

    @Subscribe
    fun handle(event: EVENT_CHECK_BOOKING_STATUS_ERROR) {
        runOnUiThread {
            // A failed check for the waiting booking drops the action, so a later HOME state does
            // not check it again.
            if (pendingAction?.getIntExtra(FirebaseMsgController.EVENT_BOOKING_ID, 0) == event.bookingId) pendingAction = null
        }
    }

    @Subscribe
    fun handle(event: EVENT_PROGRESS_VIEW_SHOW) {
        runOnUiThread { binding.loadingContainer.visibility = View.VISIBLE }
    }

    @Subscribe
    fun handle(event: EVENT_PROGRESS_VIEW_DISMISS) {
        // The overlay fades itself out; it is hidden once the fade ends (LoadingFragment).
    }

    @Subscribe
    fun handle(event: EVENT_MAP_READY) {
        runOnUiThread { binding.mapContainer.visibility = View.VISIBLE }
    }

    @Subscribe
    fun handle(event: EVENT_FRAGMENT_READY) {
        runOnUiThread {
            // This check means a later EVENT_FRAGMENT_READY does not replay the fade once the
            // splash is gone.
            if (binding.splash.visibility == View.VISIBLE) {
                ValueAnimator.ofFloat(1f, 0f).apply {
                    addUpdateListener { fadeSplash(it.animatedValue as Float) }
                    duration = SPLASH_FADE
                }.start()
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_SHOW_NAVIGATION_FAB) {
        runOnUiThread {
            // Unlike EVENT_SET_ACTION_BAR_TITLE below, this event picks only between the back and
            // menu icons.
            isNavigationBack = event.isBack
            binding.navigationFab.setImageResource(if (event.isBack) R.drawable.ic_navigation_back else R.drawable.ic_navigation_menu)
            if (event.isShow) binding.navigationFab.show() else binding.navigationFab.hide()
        }
    }

    @Subscribe
    fun handle(event: EVENT_CONNECTIVITY_CHECK) {
        runOnUiThread {
            // Back online: the bar is dismissed, and a start that stopped at BAD_NETWORK is
            // retried. Offline: one indefinite bar is shown, and never a second.
            if (NetworkChangeController.isConnected()) {
                noInternetSnackBar?.dismiss()
                noInternetSnackBar = null
                if (ServiceController.currentUIState == UIState.BAD_NETWORK) ServiceController.start()
            } else if (noInternetSnackBar == null) {
                noInternetSnackBar = NoInternetSnackBar.make(binding.mainContent, BaseTransientBottomBar.LENGTH_INDEFINITE).also { it.show() }
            }
        }
    }

    /**
     * This handler and the two below run with ThreadMode.MAIN, so they need no runOnUiThread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handle(event: EVENT_UI_SHOW_TOAST) {
        binding.toast.show(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handle(event: EVENT_UI_HIDE_TOAST) {
        binding.toast.dismiss(!event.isImmediate)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handle(event: EVENT_SET_ACTION_BAR_TITLE) {
        // BACK and CLOSE both make a click go back; only NONE opens the drawer.
        isNavigationBack = event.navigationMode != EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE
        binding.navigationFab.setImageResource(
            when (event.navigationMode) {
                EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK -> R.drawable.ic_navigation_back
                EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE -> R.drawable.ic_navigation_close
                EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE -> R.drawable.ic_navigation_menu
            }
        )
        if (event.isShow) binding.navigationFab.show() else binding.navigationFab.hide()
    }
    // endregion

    companion object {
        private const val SPLASH_FADE = 300L

        /**
         * Only these actions open a screen; other notification intents are left alone.
         */
        private val NOTIFICATION_ACTIONS = setOf(
            FirebaseMsgController.EVENT_ADD_FAVOURITE,
            FirebaseMsgController.EVENT_RATE_BOOKING,
            FirebaseMsgController.EVENT_TIP_BOOKING,
            FirebaseMsgController.EVENT_TIP_AND_RATE_BOOKING,
        )
    }
}
