package com.ralvirex.premiumapp3.ui.controls

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.SweepGradient
import android.graphics.drawable.AnimatedVectorDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.SettingsController
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Bordless animated progress bar showing a loyalty colur swash
 */
@Suppress("SameParameterValue")
class PromoProgressBar @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet?,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle), KoinComponent {
    private val settingsController: SettingsController by inject()
    /**
     * Creates new Paint instance with anti-aliasing
     */
    private var maskingPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * The last entry repeats the first colour so the sweep gradient meets itself at 360° without a
     * hard seam.
     */
    private var colours: IntArray
    private var isAnimating = false
    private var valueAnimator: ValueAnimator? = null
    private var canvasRotation = 0f

    init {
        // setup loyalty colours
        colours = intArrayOf(
            settingsController.loyaltyColour1,
            settingsController.loyaltyColour2,
            settingsController.loyaltyColour3,
            settingsController.loyaltyColour1
        )

        // use a software layer for drawing
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        // Source Atop draws the source above the destination
        maskingPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)

        // Sets animated drawable
        setImageResource(R.drawable.progress_indeterminate_anim)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Recreated on every attach because detach nulls it. It starts here only if start() was
        // already called, so calling start() before attach still takes effect.
        valueAnimator = ValueAnimator.ofFloat(0f, 360f).apply {

            // update value used in draw method
            // to rotate canvas
            addUpdateListener {
                canvasRotation = it.animatedValue as Float
            }

            // animate continously
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE

            // One full 360° turn every 4444 ms.
            duration = 4444
            if (isAnimating) start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        valueAnimator?.let { animator ->
            if (animator.isRunning)
                animator.cancel()
            animator.removeAllUpdateListeners()
        }
        valueAnimator = null
    }

    override fun onDraw(canvas: Canvas) {

        val saveCount = canvas.saveCount

        canvas.save()

        // center X & Y
        val cx = width / 2.0f
        val cy = height / 2.0f

        // assign sweep gradient used to isolate masking area
        if (cx != currentCentreX || cy != currentCentreY) {
            maskingPaint.shader = SweepGradient(
                cx, cy,
                colours, null // null == equal distant stops
            )

            currentCentreX = cx
            currentCentreY = cy
        }

        // rotate the drawable back to 0 rotation
        canvas.rotate(-canvasRotation, cx, cy)

        val wrapper = drawable

        // make full area available for drawing drawable
        wrapper.setBounds(0, 0, width, height)

        // draw background ring
        wrapper.draw(canvas)

        // rotate the other way by twice the rotation for the mask
        canvas.rotate(2f * canvasRotation, cx, cy)

        // draw masking shader over whole area
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskingPaint)

        // rotate to back to 0
        canvas.rotate(-canvasRotation, cx, cy)

        // reset canvas
        canvas.restoreToCount(saveCount)
    }

    fun start() {
        isAnimating = true

        // handle both compat and app
        when (val wrapper = drawable) {
            is AnimatedVectorDrawableCompat -> wrapper.start()
            is AnimatedVectorDrawable -> wrapper.start()
            else -> {
            }
        }

        // Null before attach; isAnimating then lets onAttachedToWindow start it.
        valueAnimator?.start()
    }

    private var currentCentreX: Float? = null
    private var currentCentreY: Float? = null

}
