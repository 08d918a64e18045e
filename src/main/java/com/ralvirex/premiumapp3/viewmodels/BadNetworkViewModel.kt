/*
 * Shows a rotating status message on a bad-network screen, switching to a no-connection message
 * while offline. Lifecycle creation and connectivity events both go through updateState, which
 * starts or stops a timer that posts the next of nine strings to updateMessage every five seconds.
 * The index, connection flag and cleared flag are shared between the event handler and timer
 * ticks, and onCleared stops the rotation.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_CONNECTIVITY_CHECK
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.NetworkChangeController
import com.ralvirex.premiumapp3.utils.Timer
import org.greenrobot.eventbus.Subscribe
import java.util.TimerTask
import java.util.concurrent.TimeUnit

@StabilityInferred(parameters = 0)
class BadNetworkViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    LifecycleObserver {

    /**
     * Every message change, whether from a timer tick or a connectivity change, is posted here for
     * the UI to observe.
     */
    val updateMessage = MutableLiveData<String>()
    private val TEXT_UPDATE_TIME: Long = TimeUnit.SECONDS.toMillis(5)
    private var timer: TimerTask? = null
    private var hasNetworkConnection = true
    private var isCleared = false
    /**
     * Each tick advances the index before posting, so the first tick after creation shows the
     * entry at index 2.
     */
    private var currentMessageIndex = 1

    private var displayMessages: List<String> = listOf(
        ApplicationInstance.context.getString(R.string.bad_network_message_1),
        ApplicationInstance.context.getString(R.string.bad_network_message_2),
        ApplicationInstance.context.getString(R.string.bad_network_message_3),
        ApplicationInstance.context.getString(R.string.bad_network_message_4),
        ApplicationInstance.context.getString(R.string.bad_network_message_5),
        ApplicationInstance.context.getString(R.string.bad_network_message_6),
        ApplicationInstance.context.getString(R.string.bad_network_message_7),
        ApplicationInstance.context.getString(R.string.bad_network_message_8),
        ApplicationInstance.context.getString(R.string.bad_network_message_9)
    )

    private fun incrementCurrentMessageIndex() {
        // The index wraps to the start of the list: with nine messages, (8 + 1) % 9 = 0.
        currentMessageIndex = (currentMessageIndex + 1) % displayMessages.size
    }

    private fun startTimer() {
        // Cancelling first keeps a restart from leaving an earlier pending task rotating alongside
        // the new one.
        stopTimer()
        // Rotate to the next message each time the timer fires, then reschedule
        timer = Timer.schedule(TEXT_UPDATE_TIME) {
            incrementCurrentMessageIndex()
            post(
                updateMessage,
                displayMessages[currentMessageIndex]
            )
            // A tick already running when the rotation is stopped does not start it again.
            if (hasNetworkConnection && !isCleared) startTimer()
        }
    }

    private fun stopTimer() {
        timer?.cancel()
    }

    private fun updateState(hasNetworkConnectionChanged: Boolean) {
        if (!hasNetworkConnection) {
            post(
                updateMessage,
                getString(R.string.no_internet_connection)
            )
            // The index is left where it was, so reconnecting reposts the message last shown.
            stopTimer()
        } else {
            // After a reconnect the current message is posted at once; otherwise the first text
            // appears only on the first tick.
            if (hasNetworkConnectionChanged) {
                post(
                    updateMessage,
                    displayMessages[currentMessageIndex]
                )
                startTimer()
            } else {
                startTimer()
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_CONNECTIVITY_CHECK) {
        // Repeated events with an unchanged connection return here, so the running timer is not
        // reset.
        if (hasNetworkConnection == NetworkChangeController.isConnected()) return
        hasNetworkConnection = NetworkChangeController.isConnected()
        updateState(true)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        EVENT_SHOW_MAP(false)
        // Passing false means no message is posted immediately unless the device is offline.
        updateState(false)
    }

    override fun onCleared() {
        // Setting the flag before cancelling stops a tick already in progress from scheduling
        // another.
        isCleared = true
        stopTimer()
        super.onCleared()
    }
}
