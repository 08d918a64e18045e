package com.ralvirex.premiumapp3.services

import android.os.Handler
import android.os.Looper
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_UI_STATE_RESPONSE
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.CoroutineUtility
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The app's running state while MainActivity is up: the start sequence (preferences, version
 * check, auto-login) and the UI state that tells MainActivity which screen to show.
 */
object ServiceController : KoinComponent {

    enum class UIState { LOADING, BAD_NETWORK, VERSION_UPDATE, LOGIN, TERMS_UPDATE, HOME }

    private val settingsController: SettingsController by inject()

    private val mainHandler = Handler(Looper.getMainLooper())

    private var running = false

    private var uiState = UIState.LOADING

    private val pendingWhileStopped = mutableListOf<() -> Unit>()

    /**
     * Set from sign-up until log out; a card added meanwhile becomes the default one.
     */
    var isRegistering = false

    init {
        Bus.registerSubscriber(this)
    }

    fun isRunning() = running

    val currentUIState: UIState get() = uiState

    fun start() {
        running = true
        val pending = pendingWhileStopped.toList()
        pendingWhileStopped.clear()
        pending.forEach { runOnMainThread(it) }
        LoadingController.initialise()
        if (uiState == UIState.LOADING || uiState == UIState.BAD_NETWORK) {
            settingsController.refreshSettings()
        } else {
            sendUIStateRequest()
        }
    }

    /**
     * The next start (a new MainActivity) goes through the start sequence again.
     */
    fun stop() {
        running = false
        uiState = UIState.LOADING
        EventController.stopEventsCycle()
    }

    /**
     * Runs the block on the main thread now if the app runs, else once it starts again.
     */
    fun postWhenRunning(block: () -> Unit) {
        if (running) runOnMainThread(block) else pendingWhileStopped.add(block)
    }

    @JvmStatic
    fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(ServiceRunnable(block, 0))
    }

    @JvmStatic
    fun runInBackground(block: () -> Unit) {
        CoroutineUtility.workScope().launch { block() }
    }

    /**
     * Called by SettingsController once GetAppPreferences has answered.
     */
    fun onPreferencesLoaded(success: Boolean) {
        if (uiState != UIState.LOADING && uiState != UIState.BAD_NETWORK) return
        if (success) {
            ProfileController.checkForceUpdate()
        } else {
            uiState = UIState.BAD_NETWORK
            EVENT_UI_STATE_RESPONSE(uiState)
        }
    }

    fun sendUIStateRequest() {
        uiState = when {
            ProfileController.isUpdateAvailable -> UIState.VERSION_UPDATE
            !ProfileController.isLoggedIn() -> UIState.LOGIN
            ProfileController.isTermsUpdateRequired -> UIState.TERMS_UPDATE
            else -> UIState.HOME
        }
        EVENT_UI_STATE_RESPONSE(uiState)
    }

    /**
     * The user chose "later" on the version-update page.
     */
    fun skipUpdate() {
        ProfileController.skipUpdate()
        sendUIStateRequest()
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        EventController.startEventsCycle(false, false, true)
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        isRegistering = false
    }
}
