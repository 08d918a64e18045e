/*
 * Turns flat card form values into the nested body of a PayPal vault request. The constructor
 * packs them into Source, Card and BillingAddress, whose @SerializedName keys give the snake_case
 * JSON names Gson writes. Every class here is Serializable, so the whole object can be passed
 * along as one.
 */
package com.ralvirex.premiumapp3.services.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A card to vault at PayPal, as its vault API takes it; expiry is "yyyy-MM". */
class PayPalCreditCardData(
    name: String,
    cardNumber: String,
    val expiry: String,
    cvv: String,
    addressLine1: String,
    addressLine2: String,
    adminArea1: String,
    adminArea2: String,
    postcode: String,
    countryCode: String
) : Serializable {

    /**
     * Only expiry is also kept as a field of its own; the other constructor arguments exist only
     * inside this nested card, so read them through source.card.
     */
    val source = Source(
        Card(name, cardNumber, expiry, cvv, BillingAddress(addressLine1, addressLine2, adminArea1, adminArea2, postcode, countryCode))
    )

    val applicationContext = ApplicationContext()

    data class Source(@SerializedName("card") val card: Card) : Serializable

    data class Card(
        @SerializedName("name") val name: String,
        @SerializedName("number") val number: String,
        @SerializedName("expiry") val expiry: String,
        @SerializedName("security_code") val securityCode: String,
        @SerializedName("billing_address") val billingAddress: BillingAddress
    ) : Serializable

    data class BillingAddress(
        @SerializedName("address_line_1") val addressLine1: String,
        @SerializedName("address_line_2") val addressLine2: String,
        @SerializedName("admin_area_1") val adminArea1: String,
        @SerializedName("admin_area_2") val adminArea2: String,
        @SerializedName("postal_code") val postalCode: String,
        @SerializedName("country_code") val countryCode: String
    ) : Serializable
}
