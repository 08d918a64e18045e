/*
 * Gathers UI helpers that reach resources and files through the application context from
 * getContext. Every colour test reduces to ColorUtils.calculateContrast compared with
 * MIN_CONTRAST_RATIO, and colorStateList reuses isColourLegibleAgainstWhite to choose the colour
 * its disabled state blends toward. animatedStateList and colorStateList share the private state
 * arrays and list them from most to least specific. FORMAT_SEQUENCE is public because the
 * span-keeping formatter in UiUtilityKt scans templates with it.
 */
package com.ralvirex.premiumapp3.utils

import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.content.res.ColorStateList
import android.net.Uri
import android.text.InputType.TYPE_CLASS_NUMBER
import android.text.InputType.TYPE_CLASS_TEXT
import android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD
import android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.ColorUtils
import com.ralvirex.premiumapp3.ApplicationInstance.Companion.getContext
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import com.mikepenz.iconics.view.IconicsImageView
import java.io.File
import java.util.Locale
import java.util.regex.Pattern

object UiUtility {

    private const val PROFILE_PICTURE_BASE_FILENAME: String = "profilePicture"

    /**
     * Scales by display density, so at density 2.0 an input of 8 gives 16f, unrounded.
     */
    fun getDPToPixels(dp: Int): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            getContext().resources.displayMetrics
        )
    }

    /**
     * Colour, make and model are joined with spaces, dropping null or blank parts, then joined
     * with the registration by ", ": "Red", a blank make, "Estate" and "AB12" give "Red Estate,
     * AB12", and a null booking gives an empty string.
     */
    fun getVehicleDetails(booking: BookingContent?): String {
        return booking?.let {
            listOfNotNull(
                listOfNotNull(
                    it.vehicleDetails?.vehicleColour,
                    it.vehicleDetails?.vehicleMake,
                    it.vehicleDetails?.vehicleModel
                ).filterNot { it.isBlank() }.joinToString(separator = " "),
                it.vehicleDetails?.vehicleRegistrationNumber
            ).filterNot { it.isBlank() }.joinToString()
        } ?: ""
    }

    /**
     * Deletes every file whose name starts with the prefix, then returns a FileProvider Uri for
     * the chosen name without creating the file; the authority must match a provider declared in
     * the manifest or getUriForFile throws IllegalArgumentException.
     */
    fun imageURI(): Uri {
        val filesDir = getContext().filesDir
        filesDir?.listFiles()?.forEach { file ->
            if (file.name.startsWith(PROFILE_PICTURE_BASE_FILENAME)) file.delete()
        }
        val fileName = String.format("%s.jpg", PROFILE_PICTURE_BASE_FILENAME)
        var file = File(filesDir, fileName)
        // Fall back to a numbered file name while the existing file can't be overwritten
        var nameCount: Byte = 1
        // Tries profilePicture001.jpg up to profilePicture126.jpg, stopping at the first name that
        // is missing or writable.
        while (nameCount < Byte.MAX_VALUE && file.exists() && !file.canWrite()) {
            file = File(
                filesDir,
                String.format(
                    Locale.ENGLISH,
                    "%s%03d.jpg",
                    PROFILE_PICTURE_BASE_FILENAME,
                    nameCount
                )
            )
            nameCount++
        }
        @Suppress("KotlinConstantConditions")
        return FileProvider.getUriForFile(getContext(), "com.example.taxiapp", file)
    }

    /**
     * StateListAnimator runs the first matching entry, so the empty stateDefault must stay last;
     * disabled views fade to half opacity and enabled ones return to full.
     */
    fun animatedStateList(view: View): StateListAnimator {
        val activeAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1F)
        val disabledAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.5F)
        return StateListAnimator().apply {
            addState(stateEnabledAndPressed, activeAnimator)
            addState(stateEnabledAndHoveredAndFocused, activeAnimator)
            addState(stateEnabledAndFocused, activeAnimator)
            addState(stateEnabledAndHovered, activeAnimator)
            addState(stateEnabled, activeAnimator)
            addState(stateDisabled, disabledAnimator)
            addState(stateDefault, activeAnimator)
        }
    }

    /**
     * Uses the same first-match order, and only the disabled entry differs, blending the colour
     * halfway toward white if it contrasts with white, else toward black; enabled states not
     * listed fall through to stateDefault.
     */
    fun colorStateList(colour: Int): ColorStateList {
        return ColorStateList(
            arrayOf(
                stateEnabledAndPressed,
                stateEnabledAndHoveredAndFocused,
                stateEnabledAndFocused,
                stateEnabledAndHovered,
                stateDisabled,
                stateDefault
            ),
            intArrayOf(
                colour,
                colour,
                colour,
                colour,
                ColorUtils.blendARGB(
                    colour,
                    ContextCompat.getColor(
                        getContext(),
                        if (isColourLegibleAgainstWhite(colour)) R.color.white else R.color.black
                    ),
                    0.5f
                ),
                colour
            )
        )
    }

    /**
     * The default fallback is read from resources on each call that omits it.
     */
    fun improveColourLegibility(
        baseColour: Int,
        @ColorInt fallbackColour: Int = ContextCompat.getColor(getContext(), R.color.text_header)
    ): Int {
        return if (isColourLegibleAgainstBackground(baseColour)) baseColour else fallbackColour
    }

    fun backgroundForWhiteText(@ColorInt backgroundColour: Int): Int {
        return if (
            isColourLegibleAgainstWhite(backgroundColour)
        ) {
            backgroundColour
        } else {
            ContextCompat.getColor(getContext(), R.color.secondary_background)
        }
    }

    fun contrastColour(@ColorInt baseColour: Int): Int {
        return ContextCompat.getColor(
            getContext(),
            if (isColourLegibleAgainstWhite(baseColour))
                R.color.contrastColourLight
            else
                R.color.contrastColourDark
        )
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun isColourLegibleAgainstWhite(backgroundColour: Int): Boolean {
        return ColorUtils.calculateContrast(
            backgroundColour,
            ContextCompat.getColor(getContext(), R.color.white)
        ) > MIN_CONTRAST_RATIO
    }

    fun isColourLegibleAgainstBackground(foregroundColour: Int): Boolean {
        return ColorUtils.calculateContrast(
            ContextCompat.getColor(getContext(), R.color.card_background),
            foregroundColour
        ) > MIN_CONTRAST_RATIO
    }

    /**
     * calculateContrast throws IllegalArgumentException when backgroundColour is not fully opaque.
     */
    fun isColourLegible(foreGroundColour: Int, backgroundColour: Int): Boolean {
        return ColorUtils.calculateContrast(foreGroundColour, backgroundColour) > MIN_CONTRAST_RATIO
    }

    fun togglePasswordCensure(text: EditText, passwordToggleButton: IconicsImageView) {
        text.run {
            // Changing inputType can replace the typeface and move the cursor, so the typeface and
            // the selection are saved here and restored after the switch.
            val typeface = this.typeface

            val selectionLeft = this.selectionStart
            val selectionTop = this.selectionEnd

            // An inputType in neither class is left unchanged.
            when {

                (inputType and TYPE_CLASS_TEXT) == TYPE_CLASS_TEXT -> {

                    // Only the exact password combination counts as hidden; any other text type,
                    // even one with extra flags, becomes that combination and loses the flags. The
                    // eye-slash icon marks visible text.
                    if (inputType == TYPE_TEXT_VARIATION_PASSWORD or TYPE_CLASS_TEXT) {
                        passwordToggleButton.icon?.icon = FontAwesome.Icon.faw_eye_slash
                        inputType = TYPE_CLASS_TEXT
                    } else {
                        passwordToggleButton.icon?.icon = FontAwesome.Icon.faw_eye
                        inputType = TYPE_TEXT_VARIATION_PASSWORD or TYPE_CLASS_TEXT
                    }

                }

                (inputType and TYPE_CLASS_NUMBER) == TYPE_CLASS_NUMBER -> {

                    if (inputType == TYPE_NUMBER_VARIATION_PASSWORD or TYPE_CLASS_NUMBER) {
                        passwordToggleButton.icon?.icon = FontAwesome.Icon.faw_eye_slash
                        inputType = TYPE_CLASS_NUMBER
                    } else {
                        passwordToggleButton.icon?.icon = FontAwesome.Icon.faw_eye
                        inputType = TYPE_NUMBER_VARIATION_PASSWORD or TYPE_CLASS_NUMBER
                    }

                }
            }
            this.typeface = typeface

            this.setSelection(selectionLeft, selectionTop)
        }
    }

    /**
     * A state set matches when all listed states are present; a negated id, as in stateDisabled,
     * requires that state to be absent.
     */
    private val stateEnabledAndPressed =
        intArrayOf(
            android.R.attr.state_pressed,
            android.R.attr.state_enabled
        )
    private val stateEnabledAndHoveredAndFocused =
        intArrayOf(
            android.R.attr.state_hovered,
            android.R.attr.state_focused,
            android.R.attr.state_enabled
        )
    private val stateEnabledAndFocused =
        intArrayOf(
            android.R.attr.state_focused,
            android.R.attr.state_enabled
        )
    private val stateEnabledAndHovered =
        intArrayOf(
            android.R.attr.state_hovered,
            android.R.attr.state_enabled
        )
    private val stateEnabled =
        intArrayOf(
            android.R.attr.state_enabled
        )
    private val stateDisabled =
        intArrayOf(
            -android.R.attr.state_enabled
        )
    private val stateDefault = intArrayOf()

    /**
     * A contrast must exceed this ratio, not just reach it.
     */
    private const val MIN_CONTRAST_RATIO = 2
    /**
     * Group 1 is an explicit index like "2$", a "<" or empty; group 2 holds flags, width and
     * precision; group 3 is the conversion, either one character other than t or T, or t/T plus a
     * suffix letter. For "%2$.1f" the groups are "2$", ".1" and "f".
     */
    val FORMAT_SEQUENCE: Pattern = Pattern.compile("%(\\d+\\$|<?)([^a-zA-z%]*)([[a-zA-Z%]&&[^tT]]|[tT][a-zA-Z])")

}
