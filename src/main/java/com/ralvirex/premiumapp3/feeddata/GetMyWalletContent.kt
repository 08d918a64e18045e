/*
 * A Gson model of a wallet response: the stored payment entries, the methods that are supported,
 * and a flag asking the app to warn about an empty wallet. When a key is missing from the JSON,
 * these initial values remain.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GetMyWalletContent : Serializable {
    @SerializedName("SupportedPaymentMethods")
    var supportedPaymentMethods: List<Method> = emptyList()

    @SerializedName("Wallet")
    var wallet: ArrayList<GetPaymentMethodsContent> = ArrayList()

    @SerializedName("EmptyWalletWarning")
    var emptyWalletWarning: Boolean = false

    @SerializedName("PaymentProviderLastModifiedDate")
    var paymentProviderLastModifiedDate: String? = null

    /**
     * Methods arrive as numeric strings from "0" to "8". A string outside that set is parsed by
     * Gson as null rather than Unknown.
     */
    enum class Method {
        @SerializedName("0")
        Unknown,

        @SerializedName("1")
        Cash,

        @SerializedName("2")
        CreditCard,

        @SerializedName("3")
        PayPal,

        @SerializedName("4")
        PersonalAccount,

        @SerializedName("5")
        PurseAccount,

        @SerializedName("6")
        CapAccount,

        @SerializedName("7")
        ApplePay,

        @SerializedName("8")
        GooglePay
    }
}
