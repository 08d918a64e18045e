package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Calendar
import java.util.Date

/** A saved card as the wallet shows it. */
data class CreditCardData(
    @SerializedName("CreditCardLastFour") val creditCardLastFour: String? = null,
    /** The ordinal of its [CardTypes]. */
    @SerializedName("CreditCardType") val creditCardType: Int? = null,
    /** The last moment the card is valid. */
    @SerializedName("ExpiryDate") val expiryDate: Date? = null
) : Serializable {

    enum class CardTypes(val cv2Length: Int) {
        VISA(3),
        VISA_ELECTRON(3),
        MASTERCARD(3),
        AMEX(4),
        MAESTRO(3),
        DISCOVER(3)
    }

    val creditCardDataCardType: CardTypes?
        get() = creditCardType?.let { CardTypes.entries.getOrNull(it) }

    val isExpired: Boolean
        get() = isExpiredBy(Calendar.getInstance())

    /** Expired by the pickup (by now when there is none). */
    fun isExpiredByEndOfJourney(pickup: Calendar?): Boolean = isExpiredBy(pickup ?: Calendar.getInstance())

    private fun isExpiredBy(time: Calendar): Boolean = expiryDate?.before(time.time) == true
}
