/*
 * Models a payment method read from a JSON feed through Gson. It keeps the method kind as an
 * integer code and maps it back to the PaymentType enum on demand. Equality, hashCode and uniqueId
 * all rest on the same two fields: id and type code. PaymentType groups the codes into categories
 * through its predicates, and OfferPaymentExpectation describes when an offer expects payment.
 */
package com.ralvirex.premiumapp3.feeddata

import androidx.core.util.ObjectsCompat
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PaymentMethod(
    id: Long,
    type: PaymentType
) : Serializable
{
    @SerializedName("Id")
    var paymentMethodId: Long = id

    @SerializedName("Type")
    var type: Int = type.type

    @SerializedName("PaymentMethod")
    var offerPaymentExpectation: OfferPaymentExpectation? = null

    // Combines the id and the type into a single key
    val uniqueId: Long
    get() {
        // Shifting by 8 leaves the low byte for the type code, which is 0 to 8 for every defined
        // PaymentType. For id 5 and CREDIT_CARD (2) this gives 1280 + 2 = 1282.
        return (paymentMethodId shl 8) + type
    }

    val paymentType: PaymentType
    get() {
        return PaymentType.getPaymentType(type)
    }

    override fun hashCode(): Int {
        return ObjectsCompat.hash(paymentMethodId, type)
    }

    override fun equals(other: Any?): Boolean {
        // Requires the exact same runtime class, then compares the same two fields that hashCode
        // hashes, keeping the two consistent.
        return this === other || other != null && PaymentMethod::class.java == other.javaClass
                && paymentMethodId == (other as PaymentMethod).paymentMethodId
                && type == other.type
    }

    enum class PaymentType(
        val prettyName: String,
        val isAccount: Boolean,
        val type: Int
    )
    {
        PAYPAL("PayPal", false, 3),
        APPLE_PAY("ApplePay", false, 7),
        GOOGLE_PAY("GooglePay", false, 8),
        CREDIT_CARD("CreditCard", false, 2),
        PERSONAL_ACCOUNT("GhostAccount", true, 4),
        PURSE_ACCOUNT("PurseAccount", true, 5),
        TRAVEL_ACCOUNT("CapAccount", true, 6),
        CASH("PayInTaxi", false, 1),
        INVALID("Invalid", false, 0);

        fun isCash(): Boolean
        {
            return this == CASH
        }

        fun isCard(): Boolean
        {
            return this == CREDIT_CARD
        }

        fun isGooglePay(): Boolean
        {
            return this == GOOGLE_PAY
        }

        fun isApplePay(): Boolean
        {
            return this == APPLE_PAY
        }

        fun isPayPal(): Boolean
        {
            return this == PAYPAL
        }

        fun isPersonalAccount(): Boolean
        {
            return this == PERSONAL_ACCOUNT
        }

        fun isBusinessAccount(): Boolean
        {
            return this == PURSE_ACCOUNT
                    || this == TRAVEL_ACCOUNT
        }

        fun isInvalid(): Boolean
        {
            return this == INVALID
        }

        /**
         * Cash, card, Google Pay and PayPal qualify, while Apple Pay and the account kinds do not.
         */
        fun doesSupportDiscounts(): Boolean
        {
            return isCash()
                    || isCard()
                    || isGooglePay()
                    || isPayPal()
        }

        /**
         * This check, isAppInitiated and isPayAtEnd below all accept the same four kinds: card,
         * Apple Pay, Google Pay and PayPal.
         */
        fun isExternalPayment(): Boolean
        {
            return isCard()
                    || isApplePay()
                    || isGooglePay()
                    || isPayPal()
        }

        fun isAppInitiated(): Boolean
        {
            return isCard()
                    || isGooglePay()
                    || isApplePay()
                    || isPayPal()
        }

        fun isPayAtEnd(): Boolean
        {
            return isCard()
                    || isApplePay()
                    || isGooglePay()
                    || isPayPal()
        }

        companion object
        {
            // Scans values() in order and keeps the first match. A code with no match, such as 9,
            // yields INVALID, while 4 yields PERSONAL_ACCOUNT.
            fun getPaymentType(type: Int): PaymentType
            {
                var result: PaymentType? = null
                for(method in values())
                {
                    if(method.type == type)
                    {
                        result = method
                        break
                    }
                }

                if(result == null)
                {
                    result = INVALID
                }

                return result
            }
        }
    }

    enum class OfferPaymentExpectation
    {
        // Gson maps each constant to and from its serialized name, "0" to "5", rather than the
        // constant's own name.
        @SerializedName("0")
        DEFERRED,
        @SerializedName("1")
        PAY_ON_BOOKING,
        @SerializedName("2")
        PAY_ON_COMPLETE,
        @SerializedName("3")
        THREEDS_PAY_ON_COMPLETE,
        @SerializedName("4")
        SALE,
        @SerializedName("5")
        PAY_AT_END_3DS;

        fun isPayAtEnd(): Boolean
        {
            // Only the 3DS pay-at-end expectation counts here, separately from
            // PaymentType.isPayAtEnd.
            return this == PAY_AT_END_3DS
        }
    }
}
