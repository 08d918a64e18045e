/*
 * Payment helpers that map payment methods and card brands to icons and localized "quote not
 * applicable" messages, format and parse money amounts, split MMYY card end dates and classify a
 * typed card number. The object holds only constant icons and patterns, so its methods can be
 * called in any order. luhnCheck does the most work: it runs a Luhn checksum over the digits,
 * picks one brand by prefix in a fixed order and returns an EnumSet of flags that callers read
 * together. Card acceptance comes from SettingsController, resolved through Koin on each call, and
 * strings come from ApplicationInstance.context.
 */
package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feeddata.CreditCardData
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.PaymentMethod.PaymentType.APPLE_PAY
import com.ralvirex.premiumapp3.feeddata.PaymentMethod.PaymentType.CASH
import com.ralvirex.premiumapp3.feeddata.PaymentMethod.PaymentType.CREDIT_CARD
import com.ralvirex.premiumapp3.feeddata.PaymentMethod.PaymentType.GOOGLE_PAY
import com.ralvirex.premiumapp3.feeddata.PaymentMethod.PaymentType.INVALID
import com.ralvirex.premiumapp3.feeddata.PaymentMethod.PaymentType.PAYPAL
import com.ralvirex.premiumapp3.feeddata.PaymentMethod.PaymentType.PERSONAL_ACCOUNT
import com.ralvirex.premiumapp3.feeddata.PaymentMethod.PaymentType.PURSE_ACCOUNT
import com.ralvirex.premiumapp3.feeddata.PaymentMethod.PaymentType.TRAVEL_ACCOUNT
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.data.CreditCardTypes
import com.mikepenz.iconics.typeface.IIcon
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.EnumSet
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object PaymentUtility : KoinComponent {
    /**
     * Prepended to the two-digit year of an MMYY end date to make a four-digit year.
     */
    private const val YEAR_PREFIX = "20"
    private const val VISA_FIRST_DIGIT = '4'

    /**
     * Shared icon constants returned by the icon lookups below; the work icon stands for all three
     * account payment types.
     */
    private val iconCash = RalvirexIcons.Icon.aci_cash
    private val iconCreditCard = RalvirexIcons.Icon.aci_credit_card
    private val iconVisa = RalvirexIcons.Icon.aci_visa
    private val iconAmex = RalvirexIcons.Icon.aci_amex
    private val iconMasterCard = RalvirexIcons.Icon.aci_mastercard
    private val iconMaestro = RalvirexIcons.Icon.aci_maestro
    private val iconAccount = RalvirexIcons.Icon.aci_work
    private val iconApplePay = RalvirexIcons.Icon.aci_apple_pay
    private val iconPayPal = RalvirexIcons.Icon.aci_paypal

    /**
     * Matches any single non-digit, so replacing with "" keeps digits only, e.g. "•• 12-34"
     * becomes "1234".
     */
    private val FIND_NON_DIGITS = Regex("\\D")
    /**
     * Anchored at both ends and applied to just the first two characters, so only prefixes 51 to
     * 55 match.
     */
    private val MASTERCARD_FIRST_DIGITS = Regex("^5[1-5]$")
    private val ALT_MASTERCARD_FIRST_DIGITS = Regex("^222[1-9]|22[3-9]\\d|27([0-1]\\d|20)|2[3-6]\\d{2}")
    private val AMEX_FIRST_DIGITS = Regex("^3[47]$")
    /**
     * The patterns from here on are applied with matches() to the whole number, so every character
     * after the prefix must also match the pattern's tail.
     */
    private val DINERS_FIRST_DIGITS = Regex("^6(?:5|011)\\d*")
    private val ALT_DINERS_FIRST_DIGITS = Regex("^3(?:0[0-59]|[68])\\d*")
    private val MAESTRO_FIRST_DIGITS = Regex("^(5018|5020|5038|6304|6761|6763|6334|6767|4903|4905|4911|4936|564182|633110|6333|6759|5600|5602|5603|5610|5611|5656|6700|6706|6709|6771|6773|6775).*?")
    private val JBC_FIRST_DIGITS = Regex("^(?:35|2131|1800)\\d*")

    // Read from the running app each time: this object outlives the Koin container it first saw.
    private val settingsController: SettingsController get() = get()

    /**
     * Compares an ordinal against CardTypes ordinals, so reordering that enum changes which icon a
     * stored value gets; null or an unknown value falls back to the generic card icon.
     */
    fun getCreditCardIcon(creditCardData: Int?): IIcon =
        when (creditCardData) {
            CreditCardData.CardTypes.VISA.ordinal -> iconVisa
            CreditCardData.CardTypes.VISA_ELECTRON.ordinal -> iconVisa
            CreditCardData.CardTypes.MASTERCARD.ordinal -> iconMasterCard
            CreditCardData.CardTypes.AMEX.ordinal -> iconAmex
            CreditCardData.CardTypes.MAESTRO.ordinal -> iconMaestro
            else -> iconCreditCard
        }

    fun getCreditCardLastFour(creditCardLastFourDigits: String?): String =
        FIND_NON_DIGITS.replace(creditCardLastFourDigits ?: "", "")

    /**
     * EnumSet iterates in enum declaration order, so the first type with a non-empty code wins; a
     * null set or no such type gives "".
     */
    fun getCustomCreditCardTypeCode(type: EnumSet<CreditCardTypes>?): String {
        return type?.firstOrNull { it.code.isNotEmpty() }?.code ?: ""
    }

    /**
     * A null price gives "", and the plus sign is added only for amounts strictly above zero, so
     * zero and negative amounts never get one.
     */
    fun getFormattedPrice(currencyCode: String?, price: BigDecimal?, showPlus: Boolean = false): String {
        if (price == null) return ""

        val plus = if (showPlus && price > BigDecimal.ZERO) "+" else ""

        return if (!currencyCode.isNullOrEmpty()) {
            try {
                // Formatting uses the default locale's currency layout with the currency replaced;
                // Currency.getInstance throws for an unknown code, which falls back to the plain
                // number, e.g. "+12.5".
                val numberFormat = NumberFormat.getCurrencyInstance().apply {
                    currency = Currency.getInstance(currencyCode)
                }
                plus + numberFormat.format(price)
            } catch (e: Exception) {
                CrashlyticsController.recordException(e)
                plus + price
            }
        }
        else plus + price
    }

    // Judo end dates are MMYY
    fun getMonthFromJudoEndDate(endDate: String): String =
            endDate.substring(0, 2)

    @JvmOverloads
    fun getPaymentMethodIcon(payment: GetPaymentMethodsContent?, isCashValid: Boolean = true): IIcon =
            payment?.let {
                // An INVALID type shows the cash icon unless cash is not valid; cash, Apple Pay
                // and Google Pay all fall through to the cash icon here.
                when (it.paymentType) {
                    PAYPAL -> iconPayPal
                    PERSONAL_ACCOUNT, TRAVEL_ACCOUNT, PURSE_ACCOUNT -> iconAccount
                    CREDIT_CARD -> getCreditCardIcon(it.creditCardData?.creditCardType)
                    INVALID -> if (isCashValid) iconCash else iconCreditCard
                    else -> iconCash
                }
            } ?: iconCash

    /**
     * Unlike the overload above, this one sees only the type, so credit cards get the generic card
     * icon with no brand, and Apple Pay has its own icon.
     */
    fun getPaymentMethodIcon(type: PaymentMethod.PaymentType?): IIcon =
            type?.let {
                when (it) {
                    PAYPAL -> iconPayPal
                    PERSONAL_ACCOUNT, TRAVEL_ACCOUNT, PURSE_ACCOUNT -> iconAccount
                    APPLE_PAY -> iconApplePay
                    CREDIT_CARD -> iconCreditCard
                    else -> iconCash
                }
            } ?: iconCash

    /**
     * The when has no else branch, so adding a PaymentType value stops this compiling until it is
     * given a message.
     */
    fun getQuoteNotApplicableText(paymentType: PaymentMethod.PaymentType): String =
            when (paymentType) {
                CREDIT_CARD -> R.string.quote_not_applicable_card
                CASH -> R.string.quote_not_applicable_cash
                PAYPAL -> R.string.quote_not_applicable_paypal
                PERSONAL_ACCOUNT -> R.string.quote_not_applicable_personal_account
                PURSE_ACCOUNT -> R.string.quote_not_applicable_purse_account
                TRAVEL_ACCOUNT -> R.string.quote_not_applicable_travel_account
                APPLE_PAY -> R.string.quote_not_applicable_apple_pay
                GOOGLE_PAY -> R.string.quote_not_applicable_google_pay
                INVALID -> R.string.quote_not_applicable
            }
                .let { ApplicationInstance.context.getString(it) }

    /**
     * Takes characters 2 and 3 of an MMYY string and prefixes "20"; like the month helper it needs
     * at least four characters or substring throws.
     */
    fun getYearFromJudoEndDate(endDate: String): String =
            YEAR_PREFIX + endDate.substring(2, 4)

    /**
     * Returns a set of flags: INVALID when the checksum fails or an unknown prefix is long enough,
     * either a brand or UNSUPPORTED, and VALID only when the brand is accepted, the length fits
     * the brand and the checksum passed. The settings are read once per call.
     */
    fun luhnCheck(creditCardNumber: String): EnumSet<CreditCardTypes> {
        val validCreditCardTypes = settingsController.validCreditCardTypes
        val isTalroNo = settingsController.creditCardProvider.isTalroNo()
        val creditCardTypes = EnumSet.noneOf(CreditCardTypes::class.java)
        // Non-digit characters are not removed, so stringList.size equals the input length and the
        // length checks below count every character.
        val stringList = creditCardNumber.map { Character.getNumericValue(it) }

        // Luhn checksum: every second digit from the right is doubled
        stringList
            .reversed()
            .foldIndexed(0) { index, checksum, number ->
                val digitValue = when {
                    // Indices are counted from the rightmost digit, so index 1 is the second digit
                    // from the right. For "4111111111111111" seven doubled 1s give 14, the doubled
                    // leading 4 gives 8 and the eight undoubled 1s give 8, for a total of 30,
                    // which passes.
                    index % 2 == 1 -> number * 2
                    else -> number
                }

                val subtraction = when {
                    // Subtracting 9 from a doubled value above 9 equals summing its two digits,
                    // e.g. 8 doubled is 16, which becomes 7.
                    digitValue > 9 -> 9
                    else -> 0
                }

                checksum + (digitValue - subtraction)
            }
            .also { checksum ->
                if (checksum % 10 != 0) creditCardTypes.add(CreditCardTypes.INVALID)
            }

        // Branch order decides the brand, because only the first matching branch runs; for
        // example, 34 and 37 are claimed as Amex before the Diners pattern starting with 3 is
        // tried.
        with (creditCardNumber) {
            when {
                // Empty input has a checksum of 0, so it passes and this exits only the with
                // block, returning an empty set.
                isEmpty() -> return@with
                get(0) == VISA_FIRST_DIGIT -> {
                    // With TalroNo as provider the configured list of accepted types is ignored
                    // and every recognised brand is reported.
                    if (!isTalroNo && validCreditCardTypes.contains(CreditCardTypes.VISA).not()) {
                        // An unaccepted brand gets UNSUPPORTED instead of its brand and is never
                        // marked VALID, whatever its length or checksum.
                        creditCardTypes.add(CreditCardTypes.UNSUPPORTED)
                    } else {
                        creditCardTypes.add(CreditCardTypes.VISA)
                        when (stringList.size) {
                            // Visa accepts 13, 16 or 19 digits, so "4111111111111111" returns
                            // {VISA, VALID}.
                            13, 16, 19 -> if (!creditCardTypes.contains(CreditCardTypes.INVALID)) creditCardTypes.add(CreditCardTypes.VALID)
                        }
                    }
                }
                length > 1 && take(2).matches(MASTERCARD_FIRST_DIGITS) -> {
                    if (!isTalroNo && validCreditCardTypes.contains(CreditCardTypes.MASTERCARD).not()) {
                        creditCardTypes.add(CreditCardTypes.UNSUPPORTED)
                    } else {
                        creditCardTypes.add(CreditCardTypes.MASTERCARD)
                        if (stringList.size == 16 && !creditCardTypes.contains(CreditCardTypes.INVALID)) {
                            creditCardTypes.add(CreditCardTypes.VALID)
                        }
                    }
                }
                length > 3 && take(4).matches(ALT_MASTERCARD_FIRST_DIGITS) -> {
                    if (!isTalroNo && validCreditCardTypes.contains(CreditCardTypes.MASTERCARD).not()) {
                        creditCardTypes.add(CreditCardTypes.UNSUPPORTED)
                    } else {
                        creditCardTypes.add(CreditCardTypes.MASTERCARD)
                        if (stringList.size == 16 && !creditCardTypes.contains(CreditCardTypes.INVALID)) {
                            creditCardTypes.add(CreditCardTypes.VALID)
                        }
                    }
                }
                length > 1 && take(2).matches(AMEX_FIRST_DIGITS) -> {
                    if (!isTalroNo && validCreditCardTypes.contains(CreditCardTypes.AMERICAN_EXPRESS).not()) {
                        creditCardTypes.add(CreditCardTypes.UNSUPPORTED)
                    } else {
                        creditCardTypes.add(CreditCardTypes.AMERICAN_EXPRESS)
                        if (stringList.size == 15 && !creditCardTypes.contains(CreditCardTypes.INVALID)) {
                            creditCardTypes.add(CreditCardTypes.VALID)
                        }
                    }
                }
                matches(DINERS_FIRST_DIGITS) -> {
                    if (!isTalroNo && validCreditCardTypes.contains(CreditCardTypes.DINERS_CLUB).not()) {
                        creditCardTypes.add(CreditCardTypes.UNSUPPORTED)
                    } else {
                        creditCardTypes.add(CreditCardTypes.DINERS_CLUB)
                    }
                }
                matches(ALT_DINERS_FIRST_DIGITS) -> {
                    if (!isTalroNo && validCreditCardTypes.contains(CreditCardTypes.DINERS_CLUB).not()) {
                        creditCardTypes.add(CreditCardTypes.UNSUPPORTED)
                    } else {
                        creditCardTypes.add(CreditCardTypes.DINERS_CLUB)
                        if (stringList.size == 14 && !creditCardTypes.contains(CreditCardTypes.INVALID)) {
                            creditCardTypes.add(CreditCardTypes.VALID)
                        }
                    }
                }
                matches(JBC_FIRST_DIGITS) -> {
                    if (!isTalroNo && validCreditCardTypes.contains(CreditCardTypes.JCB).not()) {
                        creditCardTypes.add(CreditCardTypes.UNSUPPORTED)
                    } else {
                        creditCardTypes.add(CreditCardTypes.JCB)
                        if (stringList.size == 16 && !creditCardTypes.contains(CreditCardTypes.INVALID)) {
                            creditCardTypes.add(CreditCardTypes.VALID)
                        }
                    }
                }
                matches(MAESTRO_FIRST_DIGITS) -> {
                    if (!isTalroNo && validCreditCardTypes.contains(CreditCardTypes.MAESTRO).not()) {
                        creditCardTypes.add(CreditCardTypes.UNSUPPORTED)
                    } else {
                        creditCardTypes.add(CreditCardTypes.MAESTRO)
                        // Maestro is the only brand with a length range, 12 to 19 characters
                        // inclusive.
                        if (stringList.size in (12..19) && !creditCardTypes.contains(CreditCardTypes.INVALID)) {
                            creditCardTypes.add(CreditCardTypes.VALID)
                        }
                    }
                }
                else -> {
                    // An unrecognised prefix is flagged only from five characters onward, so short
                    // partial input is not rejected for its prefix, although the checksum may
                    // already have added INVALID.
                    if (length >= 5) creditCardTypes.add(CreditCardTypes.INVALID)
                }
            }
        }

        return creditCardTypes
    }

    /**
     * Strips every non-digit and shifts the point left by the currency's default fraction digits,
     * e.g. "€12.50" with EUR gives 1250 shifted two places, 12.50. With JPY, "1,250" stays 1250.
     * Text with no digits gives zero, and an unknown currency code throws.
     */
    fun parseCurrency(currencyType: String, text: CharSequence): BigDecimal {
        return if (text.any { it.isDigit() }) {
            val currency = Currency.getInstance(currencyType)
            val fractionDigits = currency.defaultFractionDigits
            val number = text.replace(Regex("\\D"), "")
            BigDecimal(number).movePointLeft(fractionDigits)

        } else {
            BigDecimal.ZERO
        }
    }

    /**
     * compareTo ignores scale, so 1.0 and 1.00 count as equal here, while BigDecimal.equals would
     * treat them as different.
     */
    fun valueEqual(value: BigDecimal, other: BigDecimal) = value.compareTo(other) == 0
    fun valueNotEqual(value: BigDecimal, other: BigDecimal) = value.compareTo(other) != 0
}
