/*
 * Drives a loading indicator's text through events: an EVENT_PROGRESS_VIEW whose status differs
 * from the stored one either starts a show or ends it. Showing resets the message rotation and
 * starts a ten-second timer; if that timer fires, the load is marked long and a chain of
 * four-second timers cycles EVENT_PROGRESS_TEXT through the messages until the status leaves
 * PROGRESS_WAITING_SHOW. Dismissing cancels the pending timer and reports success only for loads
 * that ran long. All state lives in this singleton and is shared between the event handler and the
 * timer callbacks.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_TEXT
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW.Status
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_DISMISS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_SHOW
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.utils.getText
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode.MAIN

object LoadingController {
    private val LONG_LOAD_TIME = TimeUnit.SECONDS.toMillis(10)
    private val TEXT_SWITCH_TIME = TimeUnit.SECONDS.toMillis(4)
    /**
     * Must hold at least one message while a timer is pending, since the callbacks index it and
     * take the modulo of its size.
     */
    private var displayMessages = mutableListOf<CharSequence>()
    private var currentMessageIndex = 0
    private var timer: TimerTask? = null
    private var displaySubMessage: CharSequence? = null
    private var displayDismissMessage: CharSequence? = null
    private var isLongLoad = false
    private var status: Status = PROGRESS_WAITING_DISMISS

    init {
        Bus.registerSubscriber(this)
    }

    private fun getDefaultMessages(): List<CharSequence> {
        // Uses the name-bearing strings only when a user is logged in and has a non-empty first
        // name.
        return if (ProfileController.isLoggedIn() && !ProfileController.firstName.isNullOrEmpty()) {
            listOf(
                ApplicationInstance.context.getText(
                    R.string.default_loading_message_1,
                    ProfileController.firstName
                ),
                ApplicationInstance.context.getText(
                    R.string.default_loading_message_2,
                    ProfileController.firstName
                )
            )
        } else {
            listOf(
                ApplicationInstance.context.getText(R.string.default_loading_message_1_no_name),
                ApplicationInstance.context.getText(R.string.default_loading_message_2_no_name)
            )
        }
    }

    private fun getDefaultDismissMessage(): CharSequence {
        return if (ProfileController.isLoggedIn() && !ProfileController.firstName.isNullOrEmpty()) {
            ApplicationInstance.context.getText(
                R.string.default_dismiss_loading_message,
                ProfileController.firstName
            )
        } else {
            ApplicationInstance.context.getString(R.string.default_dismiss_loading_message_no_name)
        }
    }

    /**
     * Cancels any earlier chain so only one timer is pending; the first text update waits
     * LONG_LOAD_TIME rather than TEXT_SWITCH_TIME.
     */
    private fun startTimer() {
        timer?.cancel()
        timer = Timer.schedule(LONG_LOAD_TIME) {
            isLongLoad = true
            EVENT_PROGRESS_TEXT(
                displayMessages[currentMessageIndex],
                displaySubMessage,
                displayDismissMessage
            )
            incrementCurrentMessageIndex()
            textSwitch()
        }
    }

    @Synchronized
    private fun textSwitch() {
        timer?.cancel()
        // Stops the rotation once a dismiss has changed the status, so a callback that was already
        // running does not schedule another.
        if (status != PROGRESS_WAITING_SHOW) return
        timer = Timer.schedule(TEXT_SWITCH_TIME) {
            EVENT_PROGRESS_TEXT(
                displayMessages[currentMessageIndex],
                displaySubMessage,
                displayDismissMessage
            )
            incrementCurrentMessageIndex()
            textSwitch()
        }
    }

    private fun incrementCurrentMessageIndex() {
        // Wraps round, e.g. with three messages index 2 becomes (2 + 1) % 3 = 0.
        currentMessageIndex = (currentMessageIndex + 1) % displayMessages.size
    }

    private fun showProgressView(
        messages: List<CharSequence>?,
        subMessage: CharSequence?,
        dismissMessage: CharSequence?
    ) {
        isLongLoad = false
        currentMessageIndex = 0
        displayMessages.clear()
        displayMessages.addAll(messages ?: getDefaultMessages())
        // A null sub-message becomes an empty string, while a null message list or dismiss message
        // falls back to the defaults.
        displaySubMessage = subMessage ?: ""
        displayDismissMessage = dismissMessage ?: getDefaultDismissMessage()
        startTimer()
        EVENT_PROGRESS_VIEW_SHOW()
    }

    @Synchronized
    private fun dismissProgressView(success: Boolean) {
        timer?.cancel()
        // A load that ends before the ten-second timer fires reports false even when it succeeded.
        EVENT_PROGRESS_VIEW_DISMISS(success && isLongLoad)
    }

    @Subscribe(threadMode = MAIN)
    fun handle(event: EVENT_PROGRESS_VIEW) {
        // Repeated events with the current status are ignored, so a second show does not restart
        // the rotation.
        if (status != event.progressViewStatus) {
            status = event.progressViewStatus

            when (event.progressViewStatus) {
                PROGRESS_WAITING_SHOW -> {
                    showProgressView(
                        event.messages,
                        event.subMessage,
                        event.dismissMessage
                    )
                }

                else -> {
                    dismissProgressView(event.isSuccess)
                }
            }
        }
    }

    fun initialise() {
        // Re-issues the show event when a load is already under way.
        if (status == PROGRESS_WAITING_SHOW) {
            EVENT_PROGRESS_VIEW_SHOW()
        }
    }

    fun isLoading(): Boolean {
        return status == PROGRESS_WAITING_SHOW
    }
}
