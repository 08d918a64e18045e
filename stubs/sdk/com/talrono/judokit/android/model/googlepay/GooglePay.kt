// Stand-in for the card payment SDK (com.talrono.judokit, not served by any registry).
package com.talrono.judokit.android.model.googlepay

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

enum class GooglePayEnvironment { TEST, PRODUCTION }

enum class GooglePayPriceStatus { NOT_CURRENTLY_KNOWN, ESTIMATED, FINAL }

enum class GooglePayAddressFormat { MIN, FULL }

@Parcelize
data class GooglePayBillingAddressParameters(val format: GooglePayAddressFormat, val isPhoneNumberRequired: Boolean) : Parcelable

@Parcelize
data class GooglePayShippingAddressParameters(val allowedCountryCodes: List<String>? = null, val isPhoneNumberRequired: Boolean) : Parcelable
