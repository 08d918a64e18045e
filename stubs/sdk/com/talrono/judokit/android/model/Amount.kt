// Stand-in for the card payment SDK (com.talrono.judokit, not served by any registry).
package com.talrono.judokit.android.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Amount(val amount: String, val currency: Currency) : Parcelable {
    class Builder {
        private var amount: String? = null
        private var currency: Currency? = null

        fun setAmount(value: String?) = apply { amount = value }
        fun setCurrency(value: Currency) = apply { currency = value }

        /** The amount must be a decimal number, e.g. "12.50". */
        fun build(): Amount {
            val value = requireNotNull(amount?.takeIf { it.toBigDecimalOrNull() != null }) { "amount must be a number" }
            return Amount(value, requireNotNull(currency) { "currency is required" })
        }
    }
}

/** The currencies the gateway takes. */
enum class Currency { GBP, EUR, USD, AUD, CAD, CHF, DKK, NOK, SEK, PLN, CZK, HUF, NZD, ZAR, AED, SAR, QAR, JPY, HKD, SGD }
