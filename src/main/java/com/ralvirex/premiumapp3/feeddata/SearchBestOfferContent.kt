/*
 * Holds one offer from a best-offer search response, filled by Gson from the feed's JSON keys.
 * Every field is nullable or defaults to false, so a missing key leaves null or false.
 * SearchBestOfferResult reads the first of these offers and converts its times to minutes.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SearchBestOfferContent : Serializable
{
    @SerializedName("OfferId")
    var offerId: Long? = null

    @SerializedName("CabExchangeVendorId")
    var cabExchangeVendorId: String? = null

    @SerializedName("DisplayEta")
    var displayETA: Long? = null

    @SerializedName("JourneyDuration")
    var journeyDuration: Long? = null

    @SerializedName("AverageEta")
    var averageETA: Long? = null

    @SerializedName("IsAvailable")
    var isAvailable: Boolean = false

    @SerializedName("HasLoyalty")
    var hasLoyalty: Boolean = false

    @SerializedName("HasPromotionalCode")
    var hasPromotionalCode: Boolean = false

    @SerializedName("PricingMethod")
    var pricingMethod: String? = null

    @SerializedName("Currency")
    var currency: String? = null

    @SerializedName("VendorMessage")
    var vendorMessage: String? = null

    @SerializedName("DisplayPrice")
    var displayPrice: DisplayPrice? = null

    @SerializedName("FailureReason")
    var failureReason: String? = null

    @SerializedName("FailureCode")
    var failureCode: String? = null

    @SerializedName("PaymentMethod")
    var offerPaymentExpectation: PaymentMethod.OfferPaymentExpectation? = null

    // A null expectation counts as not pay-at-end; otherwise this is true only for PAY_AT_END_3DS.
    val isPayAtEnd: Boolean get() = offerPaymentExpectation?.isPayAtEnd() ?: false

    override fun toString(): String
    {
        // Lists the scalar fields one per line. displayPrice, hasLoyalty, hasPromotionalCode and
        // the payment expectation are not included.
        return "cabExchangeVendorId = $cabExchangeVendorId" +
                "\ncurrency = $currency" +
                "\ndisplayEta = $displayETA" +
                "\njourneyDuration = $journeyDuration" +
                "\naverageETA = $averageETA" +
                "\nfailureCode = $failureCode" +
                "\nfailureReason = $failureReason" +
                "\nisAvailable = $isAvailable" +
                "\nofferId = $offerId" +
                "\npricingMethod = $pricingMethod" +
                "\nvendorMessage = $vendorMessage"
    }
}
