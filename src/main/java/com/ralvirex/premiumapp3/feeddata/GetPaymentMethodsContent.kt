/*
 * Holds one payment method entry that Gson fills from the JSON keys named in SerializedName, and
 * turns it into display text and type checks. Most queries go through paymentType, which falls
 * back to INVALID when paymentMethod is missing. Card-specific answers read creditCardData and
 * default to 0, false or empty text when it is null. Display strings come from resources on
 * ApplicationInstance.context, from a SettingsController fetched from Koin, and from the pickup
 * date held by BookingController. equals and hashCode compare the same four fields, so entries
 * that differ only in flags such as invoiceMode still count as equal.
 */
package com.ralvirex.premiumapp3.feeddata

import androidx.core.util.ObjectsCompat
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.DateUtility
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.toCalendar
import com.google.gson.annotations.SerializedName
import org.koin.mp.KoinPlatform
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class GetPaymentMethodsContent : Serializable {
    @SerializedName(value = "CreditCardData")
    var creditCardData: CreditCardData? = null

    @SerializedName(value = "Description")
    var description: String? = ""

    @SerializedName(value = "InvoiceMode")
    var invoiceMode: Int? = null

    @SerializedName(value = "IsDefault")
    var isDefault: Boolean? = null

    @SerializedName(value = "IsPayAtEndSupported")
    var isPayAtEndSupported: Boolean? = null

    @SerializedName(value = "PaymentMethodId")
    var paymentMethod: PaymentMethod? = null

    @SerializedName(value = "ShowBookingQuotes")
    var showBookingQuotes: Boolean? = null

    @SerializedName(value = "ShowBookingPricesOnComplete")
    var showBookingPricesOnComplete: Boolean? = null

    /**
     * Asks DateUtility for the days between the card's expiry and now; gives 0 when there is no
     * card data, no expiry date or no calendar from it.
     */
    private fun getDaysTillExpiry(): Long {
        return creditCardData?.expiryDate?.toCalendar()?.let {
            DateUtility.getDaysBetween(it, Calendar.getInstance())
        } ?: 0L
    }

    private fun getExpiryDateText(): String? {
        // Formats the expiry with DATE_FORMAT in the device locale, giving a two-digit month and
        // two-digit year joined by a slash; returns null when there is no expiry date.
        val dateFormatter = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
        var expirySuffix: String? = null

        val expiryDate = creditCardData?.expiryDate
        if (expiryDate != null) {
            expirySuffix = dateFormatter.format(expiryDate)
        }

        return expirySuffix
    }

    private val hasCardData: Boolean
        get() = creditCardData != null

    /**
     * Only creditCardData, description, isDefault and paymentMethod take part; any field added
     * here must also go into hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val getPaymentMethodsContent = other as GetPaymentMethodsContent
        return creditCardData == getPaymentMethodsContent.creditCardData &&
                description == getPaymentMethodsContent.description &&
                isDefault == getPaymentMethodsContent.isDefault &&
                paymentMethod == getPaymentMethodsContent.paymentMethod
    }

    /**
     * Gives 0 for every non-card type, and also for a card whose data or card type is missing.
     */
    fun getCV2Length(): Int {
        return if (paymentType != PaymentMethod.PaymentType.CREDIT_CARD) {
            0
        } else {
            creditCardData?.creditCardDataCardType?.cv2Length ?: 0
        }
    }

    /**
     * True only when invoiceMode equals INVOICE_MODE_CREDIT_CARD; a null invoiceMode gives false.
     */
    val doesTravelAccountRequireCard: Boolean
        get() = invoiceMode == INVOICE_MODE_CREDIT_CARD

    @Suppress("UNUSED")
    fun getPaymentDescription(): String {
        // For cards the order of checks matters: expired wins over expiring before the end of the
        // journey, which wins over the plain expiry text (label, two spaces, formatted date). A
        // card with no data gives empty text. Types without a branch, including INVALID, give
        // empty text.
        with(paymentType) {
            return when (this) {
                PaymentMethod.PaymentType.CREDIT_CARD -> when {
                    isExpired ->
                        ApplicationInstance.context.getString(R.string.card_expired)
                    isExpiredByEndOfJourney() ->
                        ApplicationInstance.context.getString(R.string.will_expire_in, getDaysTillExpiry())
                    hasCardData ->
                        "${ApplicationInstance.context.getString(R.string.card_expires)}  ${getExpiryDateText()}"
                    else -> ""
                }
                // SettingsController is resolved from Koin on each call; an unset description
                // gives empty text.
                PaymentMethod.PaymentType.CASH ->
                    KoinPlatform.getKoin().get<SettingsController>().payInTaxiDescription ?: ""
                PaymentMethod.PaymentType.GOOGLE_PAY ->
                    ApplicationInstance.context.getString(R.string.google_pay_description_mobile)
                PaymentMethod.PaymentType.PAYPAL -> description ?: ""
                // All three account types share one resource string.
                PaymentMethod.PaymentType.PERSONAL_ACCOUNT,
                PaymentMethod.PaymentType.PURSE_ACCOUNT,
                PaymentMethod.PaymentType.TRAVEL_ACCOUNT ->
                    ApplicationInstance.context.getString(R.string.account_description)
                else -> ""
            }
        }
    }

    /**
     * Types without their own branch, such as accounts and INVALID, fall back to description, or
     * to empty text when it is null.
     */
    fun getPaymentName(): String {
        with(paymentType) {
            return when (this) {
                PaymentMethod.PaymentType.CREDIT_CARD -> {
                    // PaymentUtility formats the last four digits; this is empty when card data or
                    // the last four is missing.
                    val cardString = creditCardData?.creditCardLastFour?.let { creditCardLastFour ->
                        PaymentUtility.getCreditCardLastFour(creditCardLastFour)
                    } ?: ""
                    // Only Visa Electron and Discover get a title prefix; other card types show
                    // just the last-four text.
                    when (creditCardData?.creditCardDataCardType) {
                        CreditCardData.CardTypes.VISA_ELECTRON ->
                            ApplicationInstance.context.getString(R.string.electron_title) + cardString
                        CreditCardData.CardTypes.DISCOVER ->
                            ApplicationInstance.context.getString(R.string.discover_title) + cardString
                        else -> cardString
                    }
                }
                PaymentMethod.PaymentType.CASH ->
                    ApplicationInstance.context.getString(R.string.pay_in_taxi_title)
                PaymentMethod.PaymentType.GOOGLE_PAY ->
                    ApplicationInstance.context.getString(R.string.google_pay_title)
                PaymentMethod.PaymentType.PAYPAL ->
                    ApplicationInstance.context.getString(R.string.paypal_title)
                else -> description ?: ""
            }
        }
    }

    /**
     * Resolves to INVALID when paymentMethod is null, so the type checks below never see null.
     */
    val paymentType: PaymentMethod.PaymentType get() =
        paymentMethod?.paymentType ?: PaymentMethod.PaymentType.INVALID

    /**
     * Throws NullPointerException when paymentMethod is null, as on a newly constructed instance.
     */
    @Suppress("UNUSED")
    val paymentMethodId: Long get() = paymentMethod!!.paymentMethodId

    /**
     * Throws NullPointerException when paymentMethod is null.
     */
    fun getUniqueId(): Long = paymentMethod!!.uniqueId

    /**
     * Hashes the same four fields that equals compares, so equal entries hash alike.
     */
    override fun hashCode(): Int =
        ObjectsCompat.hash(creditCardData, description, isDefault, paymentMethod)

    val isAccount: Boolean
        get() = paymentType.isAccount

    val isApplePay: Boolean
        get() = paymentType.isApplePay()

    val isBusinessAccount: Boolean
        get() = paymentType.isBusinessAccount()

    val isCard: Boolean
        get() = paymentType.isCard()

    val isCash: Boolean
        get() = paymentType.isCash()

    /**
     * False when there is no card data.
     */
    val isExpired: Boolean
        get() = creditCardData?.isExpired ?: false

    /**
     * Checks the card against BookingController.pickupDate; false without card data.
     */
    fun isExpiredByEndOfJourney(): Boolean =
        creditCardData?.isExpiredByEndOfJourney(BookingController.pickupDate) ?: false

    val isGooglePay: Boolean
        get() = paymentType.isGooglePay()

    val isPayAtEnd: Boolean
        get() = paymentType.isPayAtEnd()

    val isPayPal: Boolean
        get() = paymentType.isPayPal()

    val isPersonalAccount: Boolean
        get() = paymentType.isPersonalAccount()

    val isTravelAccount: Boolean
        get() = paymentType == PaymentMethod.PaymentType.TRAVEL_ACCOUNT

    /**
     * Apple Pay entries count as invalid, the same as the INVALID type.
     */
    val isValid: Boolean
        get() = paymentType != PaymentMethod.PaymentType.INVALID && !isApplePay

    companion object {
        private const val INVOICE_MODE_CREDIT_CARD = 2

        private const val DATE_FORMAT = "MM/yy"

        /**
         * Builds an entry with id 0 and type INVALID, so isValid is false; description stays empty
         * and the other fields stay null.
         */
        fun getInvalidPaymentMethod(): GetPaymentMethodsContent {
            val getPaymentMethods = GetPaymentMethodsContent()
            getPaymentMethods.paymentMethod = PaymentMethod(0L, PaymentMethod.PaymentType.INVALID)
            return getPaymentMethods
        }
    }
}
