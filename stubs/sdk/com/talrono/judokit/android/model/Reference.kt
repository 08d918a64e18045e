// Stand-in for the card payment SDK (com.talrono.judokit, not served by any registry).
package com.talrono.judokit.android.model

import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Reference(val consumerReference: String, val paymentReference: String?, val metaData: Bundle?) : Parcelable {
    class Builder {
        private var consumerReference: String? = null
        private var paymentReference: String? = null
        private var metaData: Bundle? = null

        fun setConsumerReference(value: String?) = apply { consumerReference = value }
        fun setPaymentReference(value: String?) = apply { paymentReference = value }
        fun setMetaData(value: Bundle) = apply { metaData = value }
        fun build() = Reference(requireNotNull(consumerReference) { "consumerReference is required" }, paymentReference, metaData)
    }
}
