// Stand-in for the card payment SDK (com.talrono.judokit, not served by any registry).
package com.talrono.judokit.android.api.model.request

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Address(
    val line1: String?,
    val line2: String?,
    val line3: String?,
    val town: String?,
    val state: String?,
    val postCode: String?,
    val countryCode: Int?,
) : Parcelable {
    class Builder {
        private var line1: String? = null
        private var line2: String? = null
        private var line3: String? = null
        private var town: String? = null
        private var state: String? = null
        private var postCode: String? = null
        private var countryCode: Int? = null

        fun setLine1(value: String?) = apply { line1 = value }
        fun setLine2(value: String?) = apply { line2 = value }
        fun setLine3(value: String?) = apply { line3 = value }
        fun setTown(value: String?) = apply { town = value }
        fun setState(value: String?) = apply { state = value }
        fun setPostCode(value: String?) = apply { postCode = value }
        fun setCountryCode(value: Int?) = apply { countryCode = value }
        fun build() = Address(line1, line2, line3, town, state, postCode, countryCode)
    }
}
