// Stand-in for the card payment SDK (com.talrono.judokit, not served by any registry). Billing is not
// rebuilt: this is the payment configuration the app builds and hands to the SDK.
package com.talrono.judokit.android

import android.os.Parcelable
import com.talrono.judokit.android.api.model.PaymentSessionAuthorization
import com.talrono.judokit.android.api.model.request.Address
import com.talrono.judokit.android.model.Amount
import com.talrono.judokit.android.model.CardNetwork
import com.talrono.judokit.android.model.GooglePayConfiguration
import com.talrono.judokit.android.model.PaymentWidgetType
import com.talrono.judokit.android.model.Reference
import kotlinx.parcelize.Parcelize

@Parcelize
data class Judo(
    val paymentWidgetType: PaymentWidgetType,
    val judoId: String?,
    val isSandboxed: Boolean,
    val amount: Amount?,
    val reference: Reference?,
    val authorization: PaymentSessionAuthorization?,
    val challengeRequestIndicator: String?,
    val threeDSTwoMaxTimeout: Int,
    val address: Address?,
    val emailAddress: String?,
    val phoneCountryCode: String?,
    val mobileNumber: String?,
    val googlePayConfiguration: GooglePayConfiguration?,
    val supportedCardNetworks: List<CardNetwork>,
) : Parcelable {

    class Builder(private val paymentWidgetType: PaymentWidgetType) {
        private var judoId: String? = null
        private var isSandboxed = false
        private var amount: Amount? = null
        private var reference: Reference? = null
        private var authorization: PaymentSessionAuthorization? = null
        private var challengeRequestIndicator: String? = null
        private var threeDSTwoMaxTimeout = 30
        private var address: Address? = null
        private var emailAddress: String? = null
        private var phoneCountryCode: String? = null
        private var mobileNumber: String? = null
        private var googlePayConfiguration: GooglePayConfiguration? = null
        private var supportedCardNetworks = CardNetwork.entries.toList()

        fun setJudoId(value: String?) = apply { judoId = value }
        fun setIsSandboxed(value: Boolean) = apply { isSandboxed = value }
        fun setAmount(value: Amount) = apply { amount = value }
        fun setReference(value: Reference) = apply { reference = value }
        fun setAuthorization(value: PaymentSessionAuthorization) = apply { authorization = value }
        fun setChallengeRequestIndicator(value: String?) = apply { challengeRequestIndicator = value }
        fun setThreeDSTwoMaxTimeout(value: Int) = apply { threeDSTwoMaxTimeout = value }
        fun setAddress(value: Address) = apply { address = value }
        fun setEmailAddress(value: String?) = apply { emailAddress = value }
        fun setPhoneCountryCode(value: String?) = apply { phoneCountryCode = value }
        fun setMobileNumber(value: String?) = apply { mobileNumber = value }
        fun setGooglePayConfiguration(value: GooglePayConfiguration) = apply { googlePayConfiguration = value }
        fun setSupportedCardNetworks(value: Array<CardNetwork>) = apply { supportedCardNetworks = value.toList() }

        /** A payment needs the merchant id, an amount and a reference, as the gateway does. */
        fun build(): Judo {
            require(!judoId.isNullOrBlank()) { "judoId is required" }
            requireNotNull(amount) { "amount is required" }
            requireNotNull(reference) { "reference is required" }
            return Judo(
                paymentWidgetType, judoId, isSandboxed, amount, reference, authorization, challengeRequestIndicator,
                threeDSTwoMaxTimeout, address, emailAddress, phoneCountryCode, mobileNumber, googlePayConfiguration,
                supportedCardNetworks
            )
        }
    }
}
