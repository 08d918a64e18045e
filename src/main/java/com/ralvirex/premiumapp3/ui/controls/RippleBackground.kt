/*
 * Draws a pulsing ripple behind a small centred dot: on the first start it adds one 14dp dot and
 * three full-size ripple children, then runs scale and alpha animators on each ripple with
 * staggered start points. The ripples paint with this view's shared paint, so a colour set here
 * reaches them when they draw. startRippleAnimation and stopRippleAnimation toggle a running flag,
 * so repeated calls to either do nothing until the other is called; each start rebuilds the
 * animator list.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.utils.getDpToPx

class RippleBackground @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private var isRippleAnimationRunning: Boolean = false
    /**
     * Guards setup so the dot and ripple children are added at most once across repeated starts.
     */
    private var setup: Boolean = false
    /**
     * Holds three animators per ripple, at index 3i to 3i+2, for the ripple at index i in
     * rippleViewList.
     */
    private val animatorList = ArrayList<Animator>()
    private val rippleViewList = ArrayList<RippleView>()
    private var paint: Paint = Paint()

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
    }

    /**
     * Relies on setup having filled rippleViewList with DEFAULT_RIPPLE_COUNT views; a shorter list
     * would throw here.
     */
    private fun createAnimations() {
        animatorList.clear()
        for (i in 0 until DEFAULT_RIPPLE_COUNT) {
            val rippleView = rippleViewList[i]
            // Offset is 3000 × (1 − i/3): 3000 ms for i=0, 2000 ms for i=1 and 1000 ms for i=2.
            val delay: Long =
                (DEFAULT_DURATION_TIME * (1 - i / DEFAULT_RIPPLE_COUNT.toFloat())).toLong()
            // Scale X
            val scaleXAnimator = ObjectAnimator.ofFloat(
                rippleView,
                SCALE_X,
                0.5f,
                DEFAULT_SCALE
            ).apply {
                interpolator = AccelerateDecelerateInterpolator()
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                // Each animator starts from its ripple's offset rather than from zero.
                currentPlayTime = delay
                duration = DEFAULT_DURATION_TIME.toLong()
            }
            animatorList.add(scaleXAnimator)
            // Scale Y
            val scaleYAnimator = ObjectAnimator.ofFloat(
                rippleView,
                SCALE_Y,
                0.5f,
                DEFAULT_SCALE
            ).apply {
                interpolator = AccelerateDecelerateInterpolator()
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                currentPlayTime = delay
                duration = DEFAULT_DURATION_TIME.toLong()
            }
            animatorList.add(scaleYAnimator)
            // Alpha
            val alphaAnimator = ObjectAnimator.ofFloat(
                rippleView,
                ALPHA,
                0.5f,
                0.0f
            ).apply {
                interpolator = AccelerateDecelerateInterpolator()
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                currentPlayTime = delay
                duration = DEFAULT_DURATION_TIME.toLong()
            }
            animatorList.add(alphaAnimator)
        }
    }

    private fun setup() {
        if (!setup) {
            setup = true
            val params = LayoutParams(
                14.getDpToPx(),
                14.getDpToPx()
            )
            val childView = View(context)
            // The tint is taken from paint.color once, when the dot is created, so a later
            // setColour leaves the dot's colour unchanged.
            childView.background = ContextCompat.getDrawable(context, R.drawable.job_selected)!!
                .apply {
                    colorFilter = PorterDuffColorFilter(paint.color, PorterDuff.Mode.SRC_IN)
                }
            addView(childView, params)

            val rippleParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER
            }
            // Ripples start invisible and fill the whole layout, so a scale of 2.5 draws them
            // beyond this view's bounds.
            for (i in 0 until DEFAULT_RIPPLE_COUNT) {
                val rippleView = RippleView(context)
                rippleView.visibility = View.INVISIBLE
                addView(rippleView, rippleParams)
                rippleViewList.add(rippleView)
            }
        }
    }

    /**
     * Ripples read this paint in onDraw, so they take the new colour on their next draw.
     */
    fun setColour(colour: Int) {
        paint.color = colour
        invalidate()
    }

    @SuppressLint("Recycle")
    fun startRippleAnimation() {
        // A second call while running returns without adding views or starting more animators.
        if (!isRippleAnimationRunning) {
            isRippleAnimationRunning = true
            setup()
            for (rippleView in rippleViewList) {
                rippleView.visibility = View.VISIBLE
            }
            createAnimations()
            for (animator in animatorList) {
                animator.start()
            }
        }
    }

    fun stopRippleAnimation() {
        // end() moves each animator to its end values; the ripples are not hidden here.
        if (!isRippleAnimationRunning) return
        for (animator in animatorList) {
            animator.end()
        }
        isRippleAnimationRunning = false
    }

    // Inner class for the ripple view
    inner class RippleView(context: Context) : View(context) {
        /**
         * Draws with the enclosing layout's paint, which is what lets setColour recolour every
         * ripple.
         */
        override fun onDraw(canvas: Canvas) {
            canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), RADIUS, RADIUS, paint)
        }
    }

    companion object {
        /**
         * Evaluated once, when the companion object is first used, not for each view.
         */
        private val RADIUS = UiUtility.getDPToPixels(4).toFloat()
        private const val DEFAULT_DURATION_TIME: Int = 3000
        private const val DEFAULT_SCALE = 2.5f
        private const val DEFAULT_RIPPLE_COUNT = 3
    }
}
