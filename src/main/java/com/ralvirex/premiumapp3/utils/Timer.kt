package com.ralvirex.premiumapp3.utils

import java.util.Date
import java.util.TimerTask

/**
 * Runs actions later on one shared background timer thread. Each schedule returns its task, which
 * the caller cancels to drop the action.
 */
object Timer {

    private val timer = java.util.Timer("app-timer", true)

    private fun task(action: () -> Unit) = object : TimerTask() {
        override fun run() = action()
    }

    /** Runs action once after delay ms. */
    fun schedule(delay: Long, action: () -> Unit): TimerTask =
        task(action).also { timer.schedule(it, delay.coerceAtLeast(0)) }

    /** Runs action once at the time at (at once when that has passed). */
    fun schedule(at: Date, action: () -> Unit): TimerTask =
        task(action).also { timer.schedule(it, at) }

    /**
     * Runs action after delay ms, then every period ms; at a fixed rate when fixedRate, else
     * period ms after each run.
     */
    fun schedule(delay: Long, period: Long, fixedRate: Boolean, action: () -> Unit): TimerTask =
        task(action).also {
            if (fixedRate) timer.scheduleAtFixedRate(it, delay.coerceAtLeast(0), period)
            else timer.schedule(it, delay.coerceAtLeast(0), period)
        }
}
