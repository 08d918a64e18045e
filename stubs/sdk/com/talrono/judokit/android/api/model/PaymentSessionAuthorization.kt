// Stand-in for the card payment SDK (com.talrono.judokit, not served by any registry).
package com.talrono.judokit.android.api.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentSessionAuthorization(val apiToken: String?, val paymentSession: String?) : Parcelable {
    class Builder {
        private var apiToken: String? = null
        private var paymentSession: String? = null

        fun setApiToken(value: String?) = apply { apiToken = value }
        fun setPaymentSession(value: String?) = apply { paymentSession = value }
        fun build() = PaymentSessionAuthorization(apiToken, paymentSession)
    }
}
