/*
 * Keeps one vehicle's Google Maps marker in step with its position, heading and map zoom, and
 * animates its moves, turns and fades. Each property setter writes into a MarkerOptions first and
 * copies the value onto the live Marker only while it is on the map, so the options always hold
 * the current state for the next addMarker. Heading is drawn as one of 24 pre-rotated images plus
 * a small leftover rotation, and zoom scales that image. updateMarker takes another VehicleMarker
 * as the target and either jumps straight to it or runs position and rotation animators, whose
 * durations come from distance, turn angle and the system animator scale.
 */
package com.ralvirex.premiumapp3.utils

import android.animation.Animator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.provider.Settings
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.ImageController
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlin.math.abs
import kotlin.math.pow

class VehicleMarker(
    incomingPosition: LatLng,
    incomingRotation: Float,
    incomingZoom: Float,
    private val callSign: String,
    private val vendorId: String,
    private val minZoom: Float,
    private val shrinkRate: Float
) : BaseMarker {

    /**
     * Joins call sign and vendor id with a colon, so "A12" and "7" give "A12:7".
     */
    val key get() = "$callSign:$vendorId"

    private val markerOptions = MarkerOptions()
    private var marker: Marker? = null

    /**
     * The tag is set only when addMarker stores a new marker, and every removal path sets marker
     * to null, so this is true only between those two points.
     */
    override fun isAddedToMap() = marker?.tag != null

    /**
     * The options are updated even when the marker is off the map, so a later addMarker places it
     * at the newest position.
     */
    var position = incomingPosition
        set(value) {
            field = value
            markerOptions.position(value)
            if (isAddedToMap()) marker?.position = markerOptions.position
        }

    /**
     * Stored normalised to [0, 360); the map gets only the leftover from getMarkerRotation,
     * because the image itself already shows the coarse heading.
     */
    var rotation = getSafeRotation(incomingRotation)
        set(value) {
            field = getSafeRotation(value)
            markerOptions.rotation(getMarkerRotation(field))
            // field is assigned first, so the icon is chosen for the new heading and not the old
            // one.
            markerOptions.icon(getMarkerIcon(rotation, zoom))
            if (isAddedToMap()) {
                marker?.rotation = markerOptions.rotation
                marker?.setIcon(markerOptions.icon)
            }
        }

    /**
     * Starts at 0 and is reset by addMarker before the marker is added, so the options carry the
     * right starting opacity.
     */
    var alpha = 0f
        set(value) {
            field = value
            markerOptions.alpha(field)
            if (isAddedToMap()) {
                marker?.alpha = markerOptions.alpha
            }
        }

    var zoom = incomingZoom
        set(value) {
            field = value
            // getMarkerIcon returns the cached descriptor unless the zoom moves the icon to a
            // different pixel size.
            markerOptions.icon(getMarkerIcon(rotation, value))
            if (isAddedToMap()) {
                marker?.setIcon(markerOptions.icon)
            }
        }

    /**
     * Cache keys for bitmapDescriptor. Vehicle numbers are always 1 to 24, so the starting 0
     * forces a build on the first call.
     */
    private var vehicleNumber = 0
    private var size = 0
    private var bitmapDescriptor: BitmapDescriptor? = null

    private var alphaAnimation: ValueAnimator? = null
    private var positionAnimation: ValueAnimator? = null
    private var rotationAnimation: ValueAnimator? = null

    init {
        // Math.random() is in [0, 1), so each marker gets a random z-index in [1, 2) and
        // overlapping vehicles stack in an arbitrary order.
        markerOptions.zIndex((Math.random() + 1).toFloat())
        markerOptions.position(position)
        markerOptions.rotation(getMarkerRotation(rotation))
        markerOptions.icon(getMarkerIcon(rotation, zoom))
        // The anchor is at the centre, so the image rotates about the vehicle's position.
        markerOptions.anchor(CENTRE, CENTRE)
    }

    private fun getMarkerIcon(incomingRotation: Float, incomingZoom: Float): BitmapDescriptor? {
        val newVehicleNumber = getVehicleNumber(incomingRotation)
        val newSize = getVehicleSize(incomingZoom)

        // A new scaled bitmap is built only when the image number or the pixel size changes.
        if (vehicleNumber == newVehicleNumber && size == newSize) {
            return bitmapDescriptor
        }

        vehicleNumber = newVehicleNumber
        size = newSize

        // Falls back to a bundled drawable when ImageController has no bitmap for this image
        // number.
        val bitmap = ImageController.getVehicleMarkerIconBitmap(vehicleNumber) ?: getDefaultBitmap(vehicleNumber)
        // Passing false turns off bitmap filtering while scaling, so the result is square at the
        // size chosen for the zoom.
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, newSize, newSize, false)

        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(scaledBitmap)
        return bitmapDescriptor
    }

    @SuppressLint("DiscouragedApi")
    private fun getDefaultBitmap(vehicleNumber: Int): Bitmap {
        val context = ApplicationInstance.context

        val resourceName = "car_white_$vehicleNumber"
        val resourceId = context.resources.getIdentifier(resourceName, "drawable", context.packageName)
        // getIdentifier returns 0 when no drawable has that name, so a missing image falls back to
        // car_white_1.
        val resolvedId = if (resourceId == 0) R.drawable.car_white_1 else resourceId

        return (ContextCompat.getDrawable(context, resolvedId) as BitmapDrawable).bitmap
    }

    // Remaining rotation within the 15 degree step covered by the current vehicle image
    fun getMarkerRotation(actualRotation: Float): Float {
        // For 100 degrees: 107.5 % 15 = 2.5, so the result is -5. getVehicleNumber picks image 18
        // for the same heading, and the map turns that image a further -5 degrees.
        return (actualRotation + 7.5f) % 15 - 7.5f
    }

    // Picks one of the 24 vehicle images, each covering 15 degrees of rotation
    fun getVehicleNumber(actualRotation: Float): Int {
        // Image numbers run backwards as rotation grows: 0 gives 24 - (7.5 / 15) = 24, then 24 % 24 +
        // 1 = 1; 10 gives 24 - (17.5 / 15) = 23, so 24. Results are always 1..24.
        return (24 - ((actualRotation + 7.5f) / 15).toInt()) % 24 + 1
    }

    fun getVehicleSize(incomingZoom: Float): Int {
        // For example, with minZoom 15, zoom 12 and shrinkRate 2 the scale is 0.8² = 0.64, so a
        // 150 px full size becomes 96 px.
        return if (incomingZoom >= minZoom) {
            VEHICLE_SIZE.toInt()
        } else {
            val scale = (incomingZoom / minZoom).toDouble().pow(shrinkRate.toDouble()).toFloat()
            (VEHICLE_SIZE * scale).toInt()
        }
    }

    fun getSafeRotation(incomingRotation: Float): Float {
        // Kotlin's % keeps the sign of the dividend: -30 gives -30, which becomes 330, while 725
        // gives 5.
        val rotation = incomingRotation % CIRCLE
        return if (rotation < 0) rotation + CIRCLE else rotation
    }

    override fun addMarker(map: GoogleMap?, fadeIn: Boolean) {
        // A pending fade-out carries a listener; ending it now removes the old marker so it is added again below.
        if (!alphaAnimation?.listeners.isNullOrEmpty()) alphaAnimation?.cancel()

        // Adds a marker only when none is on the map and a map is given, so repeated calls don't
        // create duplicates.
        if (!isAddedToMap() && map != null) {
            alpha = if (fadeIn) 0f else 1f

            marker = map.addMarker(markerOptions)?.apply { tag = "Added" }

            if (fadeIn) {
                // Stops any fade still running so two animators never write alpha at once.
                alphaAnimation?.cancel()

                alphaAnimation = ValueAnimator.ofFloat(alpha, 1f)
                alphaAnimation?.addUpdateListener { alpha = it.animatedValue as Float }
                alphaAnimation?.duration = FADE_IN_DURATION
                alphaAnimation?.interpolator = AccelerateDecelerateInterpolator()
                alphaAnimation?.start()
            }
        }
    }

    /**
     * With fadeOut, the marker stays fully visible for FADE_OUT_DELAY, fades over
     * FADE_OUT_DURATION and is then removed. Without it, the marker is removed at once.
     */
    override fun removeMarker(fadeOut: Boolean) {
        if (fadeOut) {
            alphaAnimation?.cancel()

            alphaAnimation = ValueAnimator.ofFloat(alpha, 0f)
            alphaAnimation?.addUpdateListener { alpha = it.animatedValue as Float }

            alphaAnimation?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {}

                // Android calls onAnimationEnd after cancel() as well, which is why addMarker can
                // cancel this fade to finish the removal early.
                override fun onAnimationEnd(p0: Animator) {
                    cancelMovementAnimation()
                    if (isAddedToMap()) marker?.remove()
                    marker = null
                }

                override fun onAnimationCancel(p0: Animator) {}

                override fun onAnimationRepeat(p0: Animator) {}
            })

            alphaAnimation?.startDelay = FADE_OUT_DELAY
            alphaAnimation?.duration = FADE_OUT_DURATION
            alphaAnimation?.interpolator = AccelerateDecelerateInterpolator()
            alphaAnimation?.start()
        } else {
            cancelMovementAnimation()
            if (isAddedToMap()) marker?.remove()
            marker = null
        }
    }

    /**
     * Only the target's position and rotation are read. A duration of zero or less lets
     * getSafeDuration work one out from the distance.
     */
    fun updateMarker(vehicleMarker: VehicleMarker, duration: Long = -1) {
        val startPosition = position

        val endPosition = vehicleMarker.position
        val endRotation = vehicleMarker.rotation

        val distanceTraveled = startPosition.distanceTo(endPosition)!!

        // Off the map there is nothing to animate, so the state jumps straight to the target and
        // the next addMarker shows it there.
        if (!isAddedToMap()) {
            cancelMovementAnimation()

            position = endPosition
            rotation = endRotation
        } else if (distanceTraveled > MIN_DISTANCE_FOR_VEHICLE_MOVE) {
            val globalScale = Settings.Global.getFloat(ApplicationInstance.context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)

            // If the system global animation scale is 0, immediately move the vehicle
            if (globalScale == 0f) {
                cancelMovementAnimation()

                position = endPosition
                rotation = endRotation
            } else {
                cancelMovementAnimation()

                // Starts from the current position, which may be part way through a move whose
                // animation was just cancelled.
                positionAnimation = ValueAnimator.ofObject(LatLngEvaluator(), position, endPosition)
                positionAnimation?.addUpdateListener { position = it.animatedValue as LatLng }
                positionAnimation?.duration = getSafeDuration(duration, distanceTraveled)
                positionAnimation?.interpolator = LinearInterpolator()
                positionAnimation?.start()

                // While moving, the marker turns to face the bearing of travel from its current
                // position, not the target's own rotation.
                val distanceBearing: Float = position.bearingTo(endPosition)

                rotationAnimation = ValueAnimator.ofObject(RotationEvaluator(), rotation, distanceBearing)
                rotationAnimation?.addUpdateListener { rotation = it.animatedValue as Float }
                // Turning from 350 to 10 is 20 degrees the short way, which gives 100 ms at 5 ms
                // per degree.
                rotationAnimation?.duration = getRotationDuration(rotation, distanceBearing)
                rotationAnimation?.interpolator = AccelerateDecelerateInterpolator()
                rotationAnimation?.start()
            }
        }
    }

    /**
     * Only animators that are running are cancelled, and neither carries an end listener, so
     * cancelling one just freezes the marker where it is.
     */
    private fun cancelMovementAnimation() {
        if (positionAnimation?.isRunning == true) {
            positionAnimation?.cancel()
        }

        if (rotationAnimation?.isRunning == true) {
            rotationAnimation?.cancel()
        }
    }

    fun getRotationDuration(startRotation: Float, endRotation: Float): Long {
        val diff = startRotation - endRotation
        // With a start of 10 and an end of 350, abs(-340) = 340, which is over half a circle, so
        // the turn counts as 20 degrees.
        val positiveDiff = abs(diff) % CIRCLE
        return ((if (positiveDiff > HALF_CIRCLE) CIRCLE - positiveDiff else positiveDiff) * DURATION_PER_DEGREE).toLong()
    }

    fun getSafeDuration(duration: Long, distance: Float): Long {
        val globalScale = Settings.Global.getFloat(ApplicationInstance.context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
        // With no duration given, 50 ms per unit of distance is clamped to 1 to 15 s: 100 gives
        // 5000 ms and 12 gives 600, raised to 1000.
        val safeDuration = if (duration <= 0) {
            (distance * DURATION_PER_METER).toLong().coerceIn(MARKER_ANIMATION_DURATION_MIN, MARKER_ANIMATION_DURATION_MAX)
        } else {
            duration
        }

        // Android multiplies animator durations by this system scale, so dividing first keeps the
        // real time the same. updateMarker handles a scale of 0 before it calls this.
        return (safeDuration / globalScale).toLong()
    }

    class LatLngEvaluator : TypeEvaluator<LatLng> {
        /**
         * Blends latitude and longitude separately in straight lines. At fraction 0.25 from (0, 0)
         * to (4, 8) it gives (1, 2).
         */
        override fun evaluate(fraction: Float, start: LatLng, end: LatLng): LatLng {
            val latitude = (end.latitude * fraction) + (start.latitude * (1 - fraction))
            val longitude = (end.longitude * fraction) + (start.longitude * (1 - fraction))
            return LatLng(latitude, longitude)
        }
    }

    // Interpolates along the shorter way round the circle
    class RotationEvaluator : TypeEvaluator<Float> {
        override fun evaluate(fraction: Float, start: Float, end: Float): Float {
            var difference = end - start

            // From 350 to 10 the raw difference of -340 becomes +20, so the result climbs past 360
            // to 370. The rotation setter normalises it back through getSafeRotation.
            difference = when {
                difference > HALF_CIRCLE -> difference - CIRCLE
                difference < -HALF_CIRCLE -> difference + CIRCLE
                else -> difference
            }

            val result = (start + (difference * fraction))
            return result
        }
    }

    companion object {
        private const val CIRCLE = 360f
        private const val HALF_CIRCLE = CIRCLE / 2
        /**
         * The full icon edge in pixels, used as is at or above minZoom and scaled down below it.
         */
        private val VEHICLE_SIZE = UiUtility.getDPToPixels(60)

        const val CENTRE = 0.5f

        private const val DURATION_PER_DEGREE = 5
        private const val DURATION_PER_METER = 50

        /**
         * Compared with the result of distanceTo in updateMarker.
         */
        private const val MIN_DISTANCE_FOR_VEHICLE_MOVE = 10

        const val MARKER_ANIMATION_DURATION_MIN = 1_000L
        const val MARKER_ANIMATION_DURATION_MAX = 15_000L

        private const val FADE_IN_DURATION = 250L

        private const val FADE_OUT_DURATION = 500L
        /**
         * The marker stays fully visible for this long before the fade-out starts.
         */
        private const val FADE_OUT_DELAY = 1000L
    }
}
