package com.ralvirex.premiumapp3.services.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal
import java.util.Locale

/**
 * An order to pay with a vaulted PayPal token, as its orders API takes it: captured at once when
 * takePayment, else only authorised. requestReference identifies the order (and the request).
 */
class PayPalPaymentData(
    token: String,
    currency: String,
    amount: BigDecimal,
    takePayment: Boolean,
    requestReference: String
) : Serializable {

    val intent: String = if (takePayment) "CAPTURE" else "AUTHORIZE"

    val referenceId: String = requestReference

    val purchaseUnits = listOf(
        PurchaseUnit(requestReference, Amount(currency, String.format(Locale.ENGLISH, "%.2f", amount)))
    )

    val paymentSource = PaymentSource(Token(token))

    val applicationContext = ApplicationContext()

    data class PurchaseUnit(
        @SerializedName("reference_id") val referenceId: String,
        @SerializedName("amount") val amount: Amount
    ) : Serializable

    data class Amount(
        @SerializedName("currency_code") val currencyCode: String,
        @SerializedName("value") val value: String
    ) : Serializable

    data class PaymentSource(@SerializedName("token") val token: Token) : Serializable

    data class Token(
        @SerializedName("id") val id: String,
        @SerializedName("type") val type: String = "BILLING_AGREEMENT"
    ) : Serializable
}
