/*
 * Holds formatting helpers: hashing a string to hex, parsing colour hex into an int, building a
 * dialling number from a country setting, styling a points label and encoding a positive number in
 * a 65-digit alphabet. The phone helper reads the injected settings controller, and the points
 * helper uses the shared decimal format and the app context's resources.
 */
package com.ralvirex.premiumapp3.utils

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.services.SettingsController
import java.math.BigDecimal
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DecimalFormat
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import helpers.ResourceNames

object FormatUtility : KoinComponent {

    private const val MD5 = "MD5"
    private const val ARGB = 8
    private const val TO_LONG_RADIX = 16
    private const val BASE_X_DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_.~"
    private const val MAX_FRACTION_DIGITS = 15

    private val settingsController: SettingsController by inject()

    // Plain decimal format with up to 15 fraction digits.
    val decimalFormat = DecimalFormat("0").apply {
        maximumFractionDigits = MAX_FRACTION_DIGITS
    }

    /**
     * Returns the text of the given view with a leading space.
     */
    fun addSpaceAsFirstCharacter(textEdit: TextView): String {
        return " ${textEdit.text}"
    }

    fun getMD5String(input: String?): String? {
        // A null input yields null; the inner return leaves the whole function, giving 32
        // lowercase hex characters from the string's UTF-8 bytes.
        return input?.let { str ->
            return try {
                val md = MessageDigest.getInstance(MD5)
                md.update(str.toByteArray())
                var md5 = ""
                md.digest().forEach {
                    md5 += String.format("%02x", it)
                }
                md5
            } catch (e: NoSuchAlgorithmException) {
                null
            }
        }
    }

    fun getIntFromHexValue(hexValue: String): Int {
        // If not 8 hex digits, then assume RGB and prefix an opaque alpha (A=255).
        val argbHexValue = if (hexValue.length != ARGB) "ff${hexValue}" else hexValue
        return try {
            // For "1a2b3c" the value is 0xff1a2b3c, which toInt wraps to a negative int;
            // unparsable text is reported and gives 0.
            argbHexValue.toLong(TO_LONG_RADIX).toInt()
        } catch (e: NumberFormatException) {
            CrashlyticsController.recordException(e)
            0
        }
    }

    fun createInternationalPhoneNumber(userCountryID: String?, userPhoneNumberWithoutDialCode: String?): String {
        // Returns an empty string when the number is null or the country is unknown; leading zeros
        // are stripped, so "0612" is combined as "612".
        userPhoneNumberWithoutDialCode?.let {
            val country = settingsController.getCountryEntry(userCountryID) ?: return ""
            return ResourceNames.combine(
                country.dialCode,
                userPhoneNumberWithoutDialCode.replace("^0+".toRegex(), "")
            )
        } ?: return ""
    }

    fun formatPoints(rewardBalance: BigDecimal): SpannableString {
        val points = decimalFormat.format(rewardBalance)
        val rewardText = ApplicationInstance.context.getString(
            if (PaymentUtility.valueEqual(rewardBalance, BigDecimal.ONE)) R.string.reward_any_pt else R.string.reward_any_pts, points
        )
        return SpannableString(rewardText).apply {
            // The spans start one character past the number, skipping the character after it; for
            // "12" in a six-character text they cover indices 3 to 6, drawn in the custom font at
            // half size.
            if (points.length < rewardText.length) {
                val customTypeface = Typeface.create(
                    ResourcesCompat.getFont(ApplicationInstance.context, R.font.ralvirex),
                    Typeface.NORMAL
                )
                setSpan(CustomTypefaceSpan(customTypeface), points.length + 1, rewardText.length , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(RelativeSizeSpan(.5f), points.length + 1, rewardText.length , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    fun toBaseX(input: Long): String {
        // Convert the input number to base 65 using filename safe digits:
        // 0-9 a-z A-Z _ . ~
        val sb = StringBuilder()
        var value = input
        // Zero or negative input gives an empty string; 130 gives "20", since 130 % 65 is 0 and
        // 130 / 65 is 2.
        while (value > 0) {
            sb.insert(0, BASE_X_DIGITS[(value % 65).toInt()])
            value /= 65
        }
        return sb.toString()
    }
}
