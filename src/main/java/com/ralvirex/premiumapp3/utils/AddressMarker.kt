/*
 * Builds and manages one map marker for an address: a coloured dot with an optional rounded label
 * beside it showing an ETA in minutes or, for a FOB address with no ETA, a fixed nearby-journey
 * message. The constructor sets up every paint from the colour and renders the icon bitmap once
 * into markerOptions. addMarker places those options on a GoogleMap and keeps the returned Marker,
 * whose tag serves as the on-map flag. updateMarker copies ETA, position and label gravity from
 * another instance, re-renders the icon and pushes it to the live marker, so callers can keep one
 * instance and feed it fresh copies.
 */
package com.ralvirex.premiumapp3.utils

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Rect
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import java.util.Locale
import kotlin.ranges.coerceAtLeast

/**
 * colour is only read in init to set the paints, so later updates cannot change it, and isFob
 * likewise keeps its constructor value because updateMarker does not copy it.
 */
class AddressMarker(
    private var latLng: LatLng,
    private var eta: Int?,
    colour: Int,
    private var isFob: Boolean = false,
    var labelGravity: LabelGravity = LabelGravity.TOP_RIGHT
) : BaseMarker {
    /**
     * The dp sizes and the minute strings are resolved once, when the class is first used, so they
     * do not follow later changes of display density or locale.
     */
    companion object {
        private val TOP_TEXT_PADDING: Float = UiUtility.getDPToPixels(18).toFloat()
        private val SIDE_TEXT_PADDING: Float = UiUtility.getDPToPixels(24).toFloat()
        private val TEXT_GAP_PADDING: Float = UiUtility.getDPToPixels(4).toFloat()
        private val MESSAGE_OFFSET_HORIZONTAL: Float = UiUtility.getDPToPixels(15).toFloat()
        private val MESSAGE_OFFSET_VERTICAL: Float = UiUtility.getDPToPixels(20).toFloat()
        private val LARGE_RADIUS: Float = UiUtility.getDPToPixels(10).toFloat()
        private val SHADOW_PADDING: Float = UiUtility.getDPToPixels(2).toFloat()
        private val MESSAGE_RADIUS: Float = UiUtility.getDPToPixels(10).toFloat()

        private val minutesPlural: String = ApplicationInstance.context.getString(R.string.mins_plural)
        private val minutesSingular: String = ApplicationInstance.context.getString(R.string.mins_singular)
    }

    /**
     * Null until addMarker succeeds, and set back to null by removeMarker.
     */
    private var marker: Marker? = null
    private val shadowMarkerPaint = Paint()
    private val etaValueTextPaint = Paint()
    private val etaMinutesTextPaint = Paint()
    private val etaBackgroundPaint = Paint()
    private val fobMessageTextPaint = Paint()
    private val fobMessageBackgroundPaint = Paint()
    private val markerPaint = Paint()
    private val innerCirclePaint = Paint()
    private val markerOptions: MarkerOptions

    init {
        shadowMarkerPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            // The blur radius is a raw pixel value, unlike the dp-based sizes, so the shadow's
            // softness does not scale with density.
            maskFilter = BlurMaskFilter(8f, BlurMaskFilter.Blur.NORMAL)
            color = ContextCompat.getColor(ApplicationInstance.context, R.color.shadow_colour)
        }

        etaValueTextPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            this.color = UiUtility.contrastColour(colour)
            textSize = UiUtility.getDPToPixels(16).toFloat()
            typeface =
                ResourcesCompat.getFont(ApplicationInstance.context, R.font.ralvirex_extra_bold)
        }

        etaMinutesTextPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            this.color = UiUtility.contrastColour(colour)
            textSize = UiUtility.getDPToPixels(12).toFloat()
            typeface = ResourcesCompat.getFont(ApplicationInstance.context, R.font.ralvirex_bold)
        }

        etaBackgroundPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            this.color = colour
        }

        fobMessageTextPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            this.color = ContextCompat.getColor(ApplicationInstance.context, R.color.white)
            textSize = UiUtility.getDPToPixels(12).toFloat()
            typeface = ResourcesCompat.getFont(ApplicationInstance.context, R.font.ralvirex_bold)
        }

        fobMessageBackgroundPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            this.color = ContextCompat.getColor(ApplicationInstance.context, R.color.blue_message)
        }

        markerPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            this.color = colour
        }

        innerCirclePaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            this.color =
                ContextCompat.getColor(ApplicationInstance.context, R.color.address_marker_inner)
        }

        markerOptions = MarkerOptions().apply {
            // Each marker gets a random z-index between 1 and 2, so the stacking order of
            // overlapping address markers is not fixed.
            zIndex((Math.random() + 1).toFloat())
            position(latLng)
            icon(getMarkerIcon(eta))
            anchor(0.5f, 0.5f)
        }
    }

    /**
     * Measures the label text first to get labelWidth and labelHeight, sizes a square bitmap from
     * them, draws the dot at its centre and then places the label box beside the dot according to
     * labelGravity. With no ETA and isFob false both sizes stay 0, so only the dot is drawn.
     */
    private fun getMarkerIcon(eta: Int?): BitmapDescriptor {
        var etaMinutesLabel = ""
        var etaValueLabel = ""
        var fobMessageLabel = ""
        var labelWidth = 0f
        var labelHeight = 0f
        var etaValueWidth = 0
        var etaMinutesTextHeight = 0

        if (eta != null) {
            etaValueLabel = String.format(Locale.getDefault(), "%d", eta)
            // Only values above 1 take the plural string, so 1, 0 and negative values get the
            // singular one.
            etaMinutesLabel = if (eta > 1) minutesPlural else minutesSingular

            var bounds = Rect()
            etaValueTextPaint.getTextBounds(etaValueLabel, 0, etaValueLabel.length, bounds)
            etaValueWidth = bounds.width()
            val etaValueTextHeight = bounds.height()

            bounds = Rect()
            etaMinutesTextPaint.getTextBounds(etaMinutesLabel, 0, etaMinutesLabel.length, bounds)
            etaMinutesTextHeight = bounds.height()

            val etaMinutesWidth = bounds.width()

            // The box is as wide as the wider text line plus side padding; a value 20 px wide over
            // a minutes word 30 px wide gives 30 + SIDE_TEXT_PADDING.
            labelWidth = etaValueWidth.coerceAtLeast(etaMinutesWidth) + SIDE_TEXT_PADDING

            // The two lines are stacked, so the height adds both text heights, the gap between
            // them and the top padding.
            labelHeight = etaValueTextHeight + etaMinutesTextHeight + TOP_TEXT_PADDING + TEXT_GAP_PADDING
        } else if (isFob) {
            fobMessageLabel =
                ApplicationInstance.context.getString(R.string.completing_a_journey_nearby)
            val bounds = Rect()
            fobMessageTextPaint.getTextBounds(
                fobMessageLabel,
                0,
                fobMessageLabel.length,
                bounds
            )
            // The FOB message is a single line, so only one text height is added to the padding.
            labelWidth = bounds.width() + SIDE_TEXT_PADDING
            labelHeight = TOP_TEXT_PADDING + bounds.height().toFloat()
        }

        // Doubling the distance from centre leaves room for the label on any side of the dot; at
        // density 1, a 60 by 50 px label gives (60 + 10 + 2 + 20) * 2 = 184 px.
        val imageSize = (labelWidth.coerceAtLeast(labelHeight).toInt() +
                (LARGE_RADIUS + SHADOW_PADDING + MESSAGE_OFFSET_VERTICAL).toInt()) * 2
        val bitmap = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY)

        val centre = imageSize / 2.0f
        val radius = LARGE_RADIUS
        // The shadow circle is drawn first and SHADOW_PADDING larger, so a blurred rim shows
        // around the coloured dot.
        canvas.drawCircle(centre, centre, radius + SHADOW_PADDING, shadowMarkerPaint)
        canvas.drawCircle(centre, centre, radius, markerPaint)

        val xEtaPadding = SIDE_TEXT_PADDING / 2f
        val yEtaPadding = TOP_TEXT_PADDING / 2f
        val messageRadius = MESSAGE_RADIUS

        // position is the top-left corner of the label box. LEFT gravities end the box
        // MESSAGE_OFFSET_HORIZONTAL past the centre, RIGHT ones start it that far before the
        // centre, and TOP ones put its bottom edge MESSAGE_OFFSET_VERTICAL above the centre. For
        // example, TOP_RIGHT with centre 92 and labelHeight 50 gives (77, 22) at density 1.
        var position: Point = if (eta != null) {
            when (labelGravity) {
                LabelGravity.TOP_LEFT -> Point(
                    (centre - labelWidth + MESSAGE_OFFSET_HORIZONTAL).toInt(),
                    (centre - labelHeight - MESSAGE_OFFSET_VERTICAL).toInt()
                )
                LabelGravity.BOTTOM_LEFT -> Point(
                    (centre - labelWidth + MESSAGE_OFFSET_HORIZONTAL).toInt(),
                    (centre + MESSAGE_OFFSET_VERTICAL).toInt()
                )
                LabelGravity.TOP_RIGHT -> Point(
                    (centre - MESSAGE_OFFSET_HORIZONTAL).toInt(),
                    (centre - labelHeight - MESSAGE_OFFSET_VERTICAL).toInt()
                )
                LabelGravity.BOTTOM_RIGHT -> Point(
                    (centre - MESSAGE_OFFSET_HORIZONTAL).toInt(),
                    (centre + MESSAGE_OFFSET_VERTICAL).toInt()
                )
                LabelGravity.TOP_CENTRE -> Point(
                    (centre - labelWidth / 2f).toInt(),
                    (centre - labelHeight - MESSAGE_OFFSET_VERTICAL).toInt()
                )
                LabelGravity.BOTTOM_CENTRE -> Point(
                    (centre - labelWidth / 2f).toInt(),
                    (centre + MESSAGE_OFFSET_VERTICAL).toInt()
                )
            }
        } else Point(0, 0)

        // ETA label
        if (eta != null) {
            // Shadow
            canvas.drawRoundRect(
                position.x - SHADOW_PADDING,
                position.y - SHADOW_PADDING,
                position.x + labelWidth + SHADOW_PADDING,
                position.y + labelHeight + SHADOW_PADDING,
                messageRadius,
                messageRadius,
                shadowMarkerPaint
            )

            // The box is drawn over its shadow, inset by SHADOW_PADDING on every side.
            canvas.drawRoundRect(
                position.x.toFloat(),
                position.y.toFloat(),
                position.x + labelWidth,
                position.y + labelHeight,
                messageRadius,
                messageRadius,
                etaBackgroundPaint
            )

            // Value is centred horizontally, above the minutes text
            canvas.drawText(
                etaValueLabel,
                labelWidth / 2f - etaValueWidth / 2 + position.x,
                labelHeight - yEtaPadding - TEXT_GAP_PADDING + position.y - etaMinutesTextHeight,
                etaValueTextPaint
            )
            // The minutes baseline sits half the top padding above the box bottom, left-aligned at
            // half the side padding. The value line above is raised by TEXT_GAP_PADDING plus the
            // minutes text height.
            canvas.drawText(
                etaMinutesLabel,
                position.x + xEtaPadding,
                position.y + (labelHeight - yEtaPadding),
                etaMinutesTextPaint
            )
        }

        // FOB
        if (isFob) {
            // The light inner dot, a third of the marker radius, is drawn whenever isFob is set,
            // including when an ETA label is shown.
            canvas.drawCircle(centre, centre, radius / 3, innerCirclePaint)
        }

        // The FOB message is shown only when there is no ETA label, matching the measurement above.
        if (isFob && eta == null) {

            // Uses the same placement rules as the ETA label, but with the FOB message's measured
            // width and height.
            position = when (labelGravity) {
                LabelGravity.TOP_LEFT -> Point(
                    (centre - labelWidth + MESSAGE_OFFSET_HORIZONTAL).toInt(),
                    (centre - labelHeight - MESSAGE_OFFSET_VERTICAL).toInt()
                )
                LabelGravity.BOTTOM_LEFT -> Point(
                    (centre - labelWidth + MESSAGE_OFFSET_HORIZONTAL).toInt(),
                    (centre + MESSAGE_OFFSET_VERTICAL).toInt()
                )
                LabelGravity.TOP_RIGHT -> Point(
                    (centre - MESSAGE_OFFSET_HORIZONTAL).toInt(),
                    (centre - labelHeight - MESSAGE_OFFSET_VERTICAL).toInt()
                )
                LabelGravity.BOTTOM_RIGHT -> Point(
                    (centre - MESSAGE_OFFSET_HORIZONTAL).toInt(),
                    (centre + MESSAGE_OFFSET_VERTICAL).toInt()
                )
                LabelGravity.TOP_CENTRE -> Point(
                    (centre - labelWidth / 2f).toInt(),
                    (centre - labelHeight - MESSAGE_OFFSET_VERTICAL).toInt()
                )
                LabelGravity.BOTTOM_CENTRE -> Point(
                    (centre - labelWidth / 2f).toInt(),
                    (centre + MESSAGE_OFFSET_VERTICAL).toInt()
                )
            }

            // Shadow
            run {
                canvas.drawRoundRect(
                    position.x - SHADOW_PADDING,
                    position.y - SHADOW_PADDING,
                    position.x + labelWidth + SHADOW_PADDING,
                    position.y + labelHeight + SHADOW_PADDING,
                    messageRadius,
                    messageRadius,
                    shadowMarkerPaint
                )
            }

            canvas.drawRoundRect(
                position.x.toFloat(),
                position.y.toFloat(),
                position.x + labelWidth,
                position.y + labelHeight,
                messageRadius,
                messageRadius,
                fobMessageBackgroundPaint
            )
            // The baseline is half the top padding plus 2 dp above the box bottom.
            canvas.drawText(
                fobMessageLabel,
                position.x + xEtaPadding,
                position.y + labelHeight - yEtaPadding - getDpToPx(2),
                fobMessageTextPaint
            )
        }

        // The copy keeps imageSize on both axes, and the anchor of 0.5, 0.5 set in init puts the
        // bitmap centre, where the dot is, on latLng.
        return BitmapDescriptorFactory.fromBitmap(
            Bitmap.createScaledBitmap(
                bitmap,
                imageSize,
                imageSize,
                false
            )
        )
    }

    /**
     * Does nothing when the marker is already on the map or map is null. If map.addMarker returns
     * null, marker stays null and isAddedToMap stays false.
     */
    override fun addMarker(map: GoogleMap?, fade: Boolean) {
        if (isAddedToMap().not() && map != null) {
            // The tag marks the marker as placed on the map
            marker = map.addMarker(markerOptions)?.apply { tag = "Added" }
        }
    }

    /**
     * Only a marker that addMarker tagged counts, so the result is false before adding and after
     * removeMarker.
     */
    override fun isAddedToMap(): Boolean {
        return marker?.tag != null
    }

    override fun removeMarker(fade: Boolean) {
        if (isAddedToMap()) {
            marker?.remove()
        }
        // marker is cleared even when it was not on the map, so a later addMarker builds a fresh
        // one from markerOptions, which holds the latest icon and position.
        marker = null
    }

    /**
     * Re-renders the bitmap on every call, even when the values are unchanged.
     */
    fun updateMarker(addressMarker: AddressMarker) {
        this.eta = addressMarker.eta
        this.latLng = addressMarker.latLng
        this.labelGravity = addressMarker.labelGravity

        // markerOptions is updated even while the marker is off the map, so the next addMarker
        // shows the new state.
        markerOptions.icon(getMarkerIcon(eta))
        markerOptions.position(latLng)
        // A live marker gets the new position and icon in place rather than being removed and
        // added again.
        marker?.let {
            if (isAddedToMap()) {
                it.position = markerOptions.position
                it.setIcon(markerOptions.icon)
            }
        }
    }

    /**
     * Chooses which side of the dot the label box sits on; see the placement rules in
     * getMarkerIcon.
     */
    enum class LabelGravity {
        TOP_LEFT, BOTTOM_LEFT, TOP_RIGHT, BOTTOM_RIGHT, TOP_CENTRE, BOTTOM_CENTRE
    }

}
