/*
 * Draws a vehicle marker at a screen point, with a filled circle under it and two rings that grow
 * and fade. An endless ValueAnimator feeds a 0 to 1 value into onDraw on each frame, and the zoom
 * setter rescales the marker bitmap and the ring sizes. setPoint starts the pulse if no animator
 * exists, while remove or detaching stops it and resets the state, so a later setPoint creates a
 * new animator.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.core.content.ContextCompat

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.utils.UiUtility

import kotlin.math.pow
import kotlin.random.Random

class VehiclePulseView @JvmOverloads constructor(
        context: Context, val attrs: AttributeSet?, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Setting zoom resizes the marker and rescales its bitmap at once; e.g. zoom 5 is half of
     * MIN_ZOOM, and 0.5^1.2 ≈ 0.435 gives a marker about 44% of the default size, while any zoom
     * of 10 or more keeps the default.
     */
    var zoom: Float = DEFAULT_ZOOM
        set(value) {
            field = value
            setVehicleSize(getVehicleSize(value))
        }
    private var vehicleBitmap: Bitmap = getVehicleBitmap()
    private var vehicleSize: Int = DEFAULT_VEHICLE_SIZE
    private var halfVehicleSize = (DEFAULT_VEHICLE_SIZE / 2).toFloat()
    private var fullSize = (DEFAULT_VEHICLE_SIZE * 1.3).toInt()
    private var solidRadius = DEFAULT_VEHICLE_SIZE / 2f * 0.5f
    private var scaledMarkerBitmap = Bitmap.createScaledBitmap(
            vehicleBitmap,
            DEFAULT_VEHICLE_SIZE, DEFAULT_VEHICLE_SIZE, false
    )
    /**
     * Each ring has its own paint because onDraw sets a different alpha on each one every frame.
     */
    private val alphaPaint1 = Paint().apply {
        isAntiAlias = true
        color = pulseColour
    }
    private val alphaPaint2 = Paint().apply {
        isAntiAlias = true
        color = pulseColour
    }
    private var screenPoint: Point? = null
    private var centreX = 0f
    private var centreY = 0f

    private var animation: ValueAnimator? = null
    private var animationValue = 0f


    private fun getVehicleBitmap(): Bitmap {
        // The upper bound of nextInt is exclusive, so ids 1 to 24 can be picked; if no bitmap
        // comes back for the id, the white car drawable is used.
        val randomVehicleMarkerId = Random.nextInt(1, 25)
        return ImageController.getVehicleMarkerIconBitmap(randomVehicleMarkerId)
                ?: ((ContextCompat.getDrawable(
                        ApplicationInstance.context,
                        R.drawable.car_white_1
                ) as BitmapDrawable).bitmap)
    }

    // Below the minimum zoom the marker shrinks with the zoom level.
    private fun getVehicleSize(zoom: Float) =
            if (zoom >= MIN_ZOOM) DEFAULT_VEHICLE_SIZE
            else (DEFAULT_VEHICLE_SIZE * ((zoom / MIN_ZOOM).pow(1.2f))).toInt()

    private fun onVehicleSizeChanged(vehicleSize: Int) {
        halfVehicleSize = (vehicleSize / 2).toFloat()
        // The rings reach 1.3 times the marker width, so they spread past its edge; a 100 px
        // marker gives fullSize 130, a largest ring radius of 65 and a solid radius of 25.
        fullSize = (vehicleSize * 1.3).toInt()
        solidRadius = vehicleSize / 2f * 0.5f
        scaledMarkerBitmap = Bitmap.createScaledBitmap(
                vehicleBitmap, vehicleSize,
                vehicleSize, false
        )
        invalidate()
    }

    private fun resetAnimation() {
        // Cancelling first leaves only one animator driving the view when this runs again, e.g. on
        // reattach.
        animation?.cancel()
        animation = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = PULSE_DURATION
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            // Each cycle runs from 0 to 1 over 2.3 s and then starts again at 0; the interpolator
            // makes the value rise quickly and then slow down near 1.
            interpolator = DecelerateInterpolator()
            addUpdateListener { animation ->
                animationValue = (animation.animatedValue as Float)
                invalidate()
            }
            start()
        }
    }

    private fun setVehicleSize(vehicleSize: Int) {
        this.vehicleSize = vehicleSize
        onVehicleSizeChanged(vehicleSize)
    }

    fun setPoint(point: Point?) {
        // Point equality compares coordinates, so setting the same position again does nothing.
        if (point == screenPoint) return
        if (point == null) {
            remove()
            return
        }
        screenPoint = point
        centreX = point.x.toFloat()
        centreY = point.y.toFloat()
        // The pulse starts only if no animator exists, so moving the marker doesn't restart the
        // rings.
        if (animation == null) resetAnimation()
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        resetAnimation()
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        remove()
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val point = screenPoint ?: return
        // The first ring grows and fades over the whole cycle, the second starts at 30% of it.
        val scaleProgress = (animationValue * 1.3f).coerceAtMost(1f)
        // At animationValue 0.5, scaleProgress is 0.65, which gives the first ring alpha 89 and
        // radius 0.325 × fullSize; opacityProgress is (0.5 − 0.3) × 1.4 = 0.28, which gives the
        // second ring alpha 183.
        val opacityProgress = if (animationValue > 0.3f)
            (animationValue - 0.3f) * 1.4f
        else 0f
        val fullSize = fullSize
        // Drawing order is solid circle, then rings, then marker, so the bitmap sits on top.
        canvas.drawCircle(centreX, centreY, solidRadius, solidCirclePaint)
        alphaPaint1.alpha = (255 - (255 * scaleProgress)).toInt()
        canvas.drawCircle(centreX, centreY, (fullSize * scaleProgress) / 2, alphaPaint1)
        alphaPaint2.alpha = (255 - (255 * opacityProgress)).toInt()
        canvas.drawCircle(centreX, centreY, (fullSize * opacityProgress) / 2, alphaPaint2)
        canvas.drawBitmap(
                scaledMarkerBitmap, point.x - halfVehicleSize,
                point.y - halfVehicleSize, vehiclePaint
        )
    }

    fun remove() {
        animationValue = 0f
        // This goes through the zoom setter, so size, radii and the scaled bitmap return to their
        // defaults.
        zoom = DEFAULT_ZOOM
        vehicleBitmap = getVehicleBitmap()
        // Clearing the listeners and dropping the animator lets setPoint create a new one later.
        animation?.removeAllUpdateListeners()
        animation?.cancel()
        animation = null
        screenPoint = null
        centreX = 0f
        centreY = 0f
    }

    companion object {
        private const val DEFAULT_ZOOM = 14f
        private const val MIN_ZOOM = 10f
        private const val PULSE_DURATION = 2300L
        private const val SHRINK_RATE = 1.2f
        private val DEFAULT_VEHICLE_SIZE = UiUtility.getDPToPixels(70).toInt()
        private val pulseColour =
                ContextCompat.getColor(ApplicationInstance.context, R.color.driver_offered_pulse)
        /**
         * The paints in the companion are shared by every instance; only the per-instance ring
         * paints have their alpha changed.
         */
        private val vehiclePaint: Paint = Paint()
        private val solidCirclePaint = Paint().apply {
            isAntiAlias = true
            color = pulseColour
        }
    }
}
