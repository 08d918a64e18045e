// Stand-in for the card payment SDK (com.talrono.judokit, not served by any registry).
package com.talrono.judokit.android.model

import android.os.Parcelable
import com.talrono.judokit.android.model.googlepay.GooglePayBillingAddressParameters
import com.talrono.judokit.android.model.googlepay.GooglePayEnvironment
import com.talrono.judokit.android.model.googlepay.GooglePayPriceStatus
import com.talrono.judokit.android.model.googlepay.GooglePayShippingAddressParameters
import kotlinx.parcelize.Parcelize

@Parcelize
data class GooglePayConfiguration(
    val merchantName: String?,
    val transactionCountryCode: String?,
    val environment: GooglePayEnvironment,
    val isEmailRequired: Boolean,
    val isBillingAddressRequired: Boolean,
    val billingAddressParameters: GooglePayBillingAddressParameters?,
    val isShippingAddressRequired: Boolean,
    val shippingAddressParameters: GooglePayShippingAddressParameters?,
    val totalPriceStatus: GooglePayPriceStatus,
) : Parcelable {
    class Builder {
        private var merchantName: String? = null
        private var transactionCountryCode: String? = null
        private var environment = GooglePayEnvironment.TEST
        private var isEmailRequired = false
        private var isBillingAddressRequired = false
        private var billingAddressParameters: GooglePayBillingAddressParameters? = null
        private var isShippingAddressRequired = false
        private var shippingAddressParameters: GooglePayShippingAddressParameters? = null
        private var totalPriceStatus = GooglePayPriceStatus.FINAL

        fun setMerchantName(value: String?) = apply { merchantName = value }
        fun setTransactionCountryCode(value: String?) = apply { transactionCountryCode = value }
        fun setEnvironment(value: GooglePayEnvironment) = apply { environment = value }
        fun setIsEmailRequired(value: Boolean) = apply { isEmailRequired = value }
        fun setIsBillingAddressRequired(value: Boolean) = apply { isBillingAddressRequired = value }
        fun setBillingAddressParameters(value: GooglePayBillingAddressParameters) = apply { billingAddressParameters = value }
        fun setIsShippingAddressRequired(value: Boolean) = apply { isShippingAddressRequired = value }
        fun setShippingAddressParameters(value: GooglePayShippingAddressParameters) = apply { shippingAddressParameters = value }
        fun setTotalPriceStatus(value: GooglePayPriceStatus) = apply { totalPriceStatus = value }
        fun build() = GooglePayConfiguration(
            merchantName, transactionCountryCode, environment, isEmailRequired, isBillingAddressRequired,
            billingAddressParameters, isShippingAddressRequired, shippingAddressParameters, totalPriceStatus
        )
    }
}
