/*
 * A toast banner that slides down into place, shows a title, message and colour from a toast
 * event, and can be dragged or flung upward to dismiss it. show(event) fills in the content, posts
 * the animation setup until after layout, schedules an auto-dismiss and vibrates. If a toast is
 * already visible, the new event is queued, the current one is hidden, and the hide animation's
 * end shows the first queued event. Touches pass through a GestureDetector for fast upward flings,
 * and otherwise drive a manual drag that ends in either a dismissal or a spring back to rest. The
 * flags dragging, shouldDismiss and isAnimPlaying let a dismiss that is requested mid-drag or
 * mid-animation wait until that motion is over.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FlingAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FallDownToastBinding
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.AnimationListener
import com.ralvirex.premiumapp3.utils.FixedOnGestureListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FallDownToast @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : KoinComponent, View.OnTouchListener, FrameLayout(context, attrs, defStyleAttr) {
    private val presentationController by inject<PresentationController>()

    companion object {
        // Example: a finger position that would put the view 200 px below rest places it at 20 px.
        private const val DAMPENING = 10 // 1/10 of drag distance as we drag larger
        private const val SHOW_DURATION = 500
        private const val DISMISS_DURATION = 350
        // Velocity is in pixels per second and upward is negative, so only upward flings faster
        // than 5000 px/s animate.
        private const val MIN_REQUIRED_VELOCITY = -5000
    }

    private var dY = 0f
    private var dragging = false
    private var shouldDismiss = false
    private var isAnimPlaying = false
    private val fling = FlingAnimation(this, DynamicAnimation.Y)
    private val spring = SpringAnimation(this, DynamicAnimation.Y)
    /**
     * A target of 0 is the resting Y, and the low stiffness with 0.5 damping gives a visible
     * bounce on return.
     */
    private val springForce = SpringForce(0f).setDampingRatio(0.5f).setStiffness(50f)
    private val flingUpdateListener = DynamicAnimation.OnAnimationUpdateListener { _, value, _ ->
        if (value < -this@FallDownToast.height) {
            fling.cancel()
            clear()
        }
    }
    private val flingEndListener = DynamicAnimation.OnAnimationEndListener { _, _, value, _ ->
        // Not flung far enough to leave the screen: spring back instead
        if (value > -this@FallDownToast.height) {
            dragEnded()
        } else {
            clear()
        }
    }
    private val springEndListener = DynamicAnimation.OnAnimationEndListener { _, canceled, _, _ ->
        if (!canceled) {
            dragging = false
            if (shouldDismiss) {
                shouldDismiss = false
                dismiss(true)
            }
        }
    }

    /**
     * Events waiting to be shown while another toast is on screen; the first one is shown when the
     * current toast finishes hiding.
     */
    private val nextEvents = mutableListOf<EVENT_UI_SHOW_TOAST>()
    /**
     * Posted when a toast appears to auto-dismiss it, and removed whenever a new event is handled
     * so an old timeout cannot hide a newer toast.
     */
    private lateinit var dismissRunnable: Runnable

    private lateinit var baseView: FallDownToastBinding
    private var interpolationShow: Interpolator? = null
    private var interpolationHide: Interpolator? = null
    private var onShown: AnimationListener? = null
    private var onHidden: AnimationListener? = null

    private var transitionShow: TranslateAnimation? = null
    private var transitionHide: TranslateAnimation? = null

    init {
        dismissRunnable = Runnable {
            dismiss(true)
        }

        baseView = FallDownToastBinding.inflate(LayoutInflater.from(context), this, true).apply {
            dismissButton.setOnClickListener {
                dismiss(true)
            }
        }


        // Title and message may also come from XML attributes, so a toast declared in a layout has
        // initial text.
        attrs?.let {
            val arr = context.obtainStyledAttributes(it, R.styleable.FallDownToast, 0, 0)
            arr.getString(R.styleable.FallDownToast_title)?.let { value ->
                baseView.title.text = value
            }
            arr.getString(R.styleable.FallDownToast_message)?.let { value ->
                baseView.description.text = value
            }
            arr.recycle()
        }

        interpolationShow = OvershootInterpolator()
        interpolationHide = AccelerateInterpolator()

        onShown = object : AnimationListener() {
            override fun onAnimationStart(animation: Animation) {
                super.onAnimationStart(animation)
                // Set here because clear() leaves the view GONE between toasts.
                this@FallDownToast.visibility = View.VISIBLE
                isAnimPlaying = true
            }

            override fun onAnimationEnd(animation: Animation) {
                super.onAnimationEnd(animation)
                isAnimPlaying = false
                // A dismiss requested during the slide-in was ignored because isAnimPlaying was
                // true, so a queued event triggers the dismissal once the slide-in ends.
                if (nextEvents.isNotEmpty()) {
                    dismiss(true)
                }
            }
        }
        onHidden = object : AnimationListener() {
            override fun onAnimationStart(animation: Animation) {
                super.onAnimationStart(animation)
                isAnimPlaying = true
            }

            override fun onAnimationEnd(animation: Animation) {
                super.onAnimationEnd(animation)
                // clear() resets visibility, Y and flags before the next event is shown, so
                // show(event) takes its not-visible branch.
                clear()
                if (nextEvents.isNotEmpty()) {
                    show(nextEvents[0])
                }
            }
        }
    }

    private var gestureDetector: GestureDetector? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Created on attach and dropped on detach; onTouch asserts it is non-null, so it relies on
        // touches arriving only while the view is attached.
        gestureDetector = GestureDetector(context, FixedOnGestureListener.OnFling { _, velocityY ->
            if (velocityY!! < MIN_REQUIRED_VELOCITY) {
                fling.setStartVelocity(velocityY)
                fling.addUpdateListener(flingUpdateListener)
                fling.addEndListener(flingEndListener)
                fling.start()
                true
            } else {
                false
            }
        })

        setOnTouchListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        gestureDetector = null
        setOnTouchListener(null)
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // A handled fling consumes the event, so the UP that ends it skips the drag branch and
        // dragging stays true until the fling ends and calls dragEnded.
        if (gestureDetector!!.onTouchEvent(event)) {
            return true
        }
        // dY, captured on touch-down, is the offset between the view's Y and the finger, so newY
        // keeps the grab point under the finger.
        var newY = event.rawY + dY
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    // Upward movement follows the finger one to one, while downward movement is
                    // damped.
                    if (newY <= 0) {
                        view.animate().y(newY).setDuration(0).start()
                    } else {
                        view.animate().y(newY / DAMPENING).setDuration(0).start()
                    }
                }
            }
            MotionEvent.ACTION_DOWN -> {
                // A drag cannot begin while the show or hide animation is running.
                if (!isAnimPlaying) {
                    dragging = true
                    spring.cancel()
                    dY = view.y - event.rawY
                }
            }
            else -> {
                // Example: for a height of 120, releasing with newY below -60 marks the toast for
                // dismissal; otherwise it springs back.
                if (dragging && newY < -height * 0.5) {
                    shouldDismiss = true
                }
                dragEnded()
                return false
            }
        }
        return true
    }

    private fun dragEnded() {
        // Returns early when no drag is active, for example when the fling end listener runs after
        // the drag has already been closed.
        if (!dragging) return
        if (shouldDismiss) {
            shouldDismiss = false
            dragging = false
            dismiss(true)
        } else {
            // The spring end listener clears dragging and runs any dismissal requested during the
            // spring back.
            spring.setSpring(springForce).addEndListener(springEndListener).start()
        }
    }

    private fun handleAnimation() {
        // This is the inflated toast layout. Before layout its height is 0, so no animations are
        // built and nothing is shown, which is why show(event) posts this call.
        val toast: View? = getChildAt(0)
        val toastHeight = toast!!.height

        if (toastHeight > 0) {
            // The slide-in starts one view height above rest and ends at rest; the slide-out moves
            // the same distance back up.
            transitionShow =
                TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, -this.height.toFloat(), Animation.ABSOLUTE, 0f).apply {
                    interpolator = interpolationShow
                    duration = SHOW_DURATION.toLong()
                    setAnimationListener(onShown)
                }

            transitionHide =
                TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -this.height.toFloat()).apply {
                    interpolator = interpolationHide
                    duration = DISMISS_DURATION.toLong()
                    setAnimationListener(onHidden)
                }
            show()
        }
    }

    internal fun clear() {
        // GONE also satisfies the not-VISIBLE checks in show() and show(event).
        this@FallDownToast.visibility = View.GONE
        this@FallDownToast.y = 0f
        dragging = false
        shouldDismiss = false
        isAnimPlaying = false
    }

    fun show(event: EVENT_UI_SHOW_TOAST) {
        if (this.visibility == View.VISIBLE) {
            // The queued event is shown from onHidden once the current toast has slid away.
            nextEvents.add(event)
            handler.removeCallbacks(dismissRunnable)
            dismiss(true)
        } else {
            // Removes the event when this call comes from onHidden with the first queued event, so
            // it is not shown twice.
            nextEvents.remove(event)
            baseView.apply {
                title.text = event.title
                description.text = event.message
                card.setCardBackgroundColor(event.color)
            }
            handler.post {
                handleAnimation()
            }
            handler.removeCallbacks(dismissRunnable)
            if (event.hasTimeout()) {
                // The show duration is added so the timeout counts from the end of the slide-in;
                // for example, a timeout of 3000 posts the dismissal 3500 ms later.
                handler.postDelayed(dismissRunnable, event.timeout!!.toLong() + SHOW_DURATION)
            }

            presentationController.vibratorService?.apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The waveform waits 25 ms, then vibrates for 100 ms, and -1 means no repeat;
                    // older APIs use a single 225 ms vibration.
                    val combinedVibration = VibrationEffect.createWaveform(longArrayOf(25, 100), -1)
                    this.vibrate(combinedVibration)
                } else {
                    this.vibrate(225)
                }
            }
        }
    }

    fun dismiss(withAnimation: Boolean) {
        if (dragging) {
            // Deferred until the drag, spring or fling ends, and then handled by dragEnded or
            // springEndListener.
            shouldDismiss = true
        } else {
            if (!withAnimation) {
                // Hides without clear(), so the flags and Y are not reset and the queue does not
                // advance.
                this.visibility = View.INVISIBLE
            } else if (!isAnimPlaying && this.visibility == View.VISIBLE) {
                this.startAnimation(transitionHide)
            }
        }
    }

    fun show() {
        if (!isAnimPlaying && this.visibility != View.VISIBLE) {
            this.startAnimation(this.transitionShow)
        }
    }
}
