// Stand-in for the card payment SDK (com.talrono.judokit, not served by any registry).
package com.talrono.judokit.android.model

/** The card and payer details of one transaction. */
data class TransactionDetails(
    val cardNumber: String?,
    val cardHolderName: String?,
    val expirationDate: String?,
    val securityNumber: String?,
    val email: String?,
    val countryCode: String?,
    val phoneCountryCode: String?,
    val mobileNumber: String?,
    val addressLines: List<String?>,
    val city: String?,
    val state: String?,
    val postalCode: String?,
    val cardToken: String?,
    val cardType: CardNetwork?,
) {
    class Builder {
        private var cardNumber: String? = null
        private var cardHolderName: String? = null
        private var expirationDate: String? = null
        private var securityNumber: String? = null
        private var email: String? = null
        private var countryCode: String? = null
        private var phoneCountryCode: String? = null
        private var mobileNumber: String? = null
        private val addressLines = arrayOfNulls<String>(3)
        private var city: String? = null
        private var state: String? = null
        private var postalCode: String? = null
        private var cardToken: String? = null
        private var cardType: CardNetwork? = null

        fun setCardNumber(value: String?) = apply { cardNumber = value }
        fun setCardHolderName(value: String?) = apply { cardHolderName = value }
        fun setExpirationDate(value: String?) = apply { expirationDate = value }
        fun setSecurityNumber(value: String?) = apply { securityNumber = value }
        fun setEmail(value: String?) = apply { email = value }
        fun setCountryCode(value: String?) = apply { countryCode = value }
        fun setPhoneCountryCode(value: String?) = apply { phoneCountryCode = value }
        fun setMobileNumber(value: String?) = apply { mobileNumber = value }
        fun setAddressLine1(value: String?) = apply { addressLines[0] = value }
        fun setAddressLine2(value: String?) = apply { addressLines[1] = value }
        fun setAddressLine3(value: String?) = apply { addressLines[2] = value }
        fun setCity(value: String?) = apply { city = value }
        fun setState(value: String?) = apply { state = value }
        fun setPostalCode(value: String?) = apply { postalCode = value }
        fun setCardToken(value: String?) = apply { cardToken = value }
        fun setCardType(value: CardNetwork) = apply { cardType = value }
        fun build() = TransactionDetails(
            cardNumber, cardHolderName, expirationDate, securityNumber, email, countryCode, phoneCountryCode,
            mobileNumber, addressLines.toList(), city, state, postalCode, cardToken, cardType
        )
    }
}
