/*
 * Each nested class turns one GestureDetector callback into its lambda, passing only the values
 * the lambda needs and returning its Boolean as whether the event was consumed; all other gestures
 * keep the default behaviour.
 */
package com.ralvirex.premiumapp3.utils

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Gesture listeners for one gesture each, taking the first event as nullable as newer platforms
 * pass it.
 */
abstract class FixedOnGestureListener : GestureDetector.SimpleOnGestureListener() {

    class OnScroll(private val onScroll: (distanceX: Float, distanceY: Float) -> Boolean) : FixedOnGestureListener() {
        /**
         * The scroll distances are the change since the previous scroll callback; e1 is ignored.
         */
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float) =
            onScroll(distanceX, distanceY)
    }

    class OnFling(private val onFling: (velocityX: Float, velocityY: Float) -> Boolean) : FixedOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float) =
            onFling(velocityX, velocityY)
    }

    class OnSingleTapConfirmed(private val onTap: (MotionEvent) -> Boolean) : FixedOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent) = onTap(e)
    }
}
