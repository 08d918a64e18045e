/*
 * Carries the provider's data for a payment the app takes: token, amount, currency, client secret,
 * card holder and card type. The three enums map the backend's numbers through Gson's
 * SerializedName on each constant, so an unlisted number leaves the field null.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/** A payment the app itself must take (or pre-authorise) with the provider before a booking. */
data class AppInitiatedPurchase(
    @SerializedName("Token") val token: String? = null,
    @SerializedName("Currency") val currency: String? = null,
    @SerializedName("Amount") val amount: BigDecimal? = null,
    @SerializedName("Reference") val reference: String? = null,
    @SerializedName("ClientSecret") val clientSecret: String? = null,
    @SerializedName("CardHolderName") val cardHolderName: String? = null,
    @SerializedName("CardType") val cardType: Int? = null,
    @SerializedName("JudoAuthorization") val judoAuthorization: JudoAuthorization = JudoAuthorization(),
    @SerializedName("PaymentType") val paymentType: Type? = null,
    @SerializedName("PaymentProvider") val paymentProvider: Provider? = null,
    @SerializedName("PaymentMethod") val paymentMethod: Method? = null
) : Serializable {

    /**
     * On the wire PreAuth is 0 and Payment is 1. Because names are mapped rather than ordinals,
     * reordering the constants does not change parsing.
     */
    enum class Type {
        @SerializedName("0") PreAuth,
        @SerializedName("1") Payment
    }

    enum class Provider {
        @SerializedName("0") TalroNo,
        @SerializedName("1") PayPal,
        @SerializedName("2") Stripe
    }

    enum class Method {
        @SerializedName("0") CreditCard,
        @SerializedName("1") GooglePay
    }
}
