/*
 * Wraps a best-offer search response and exposes the first offer in its content list through flat
 * accessors, alongside error data taken from info. Each accessor falls back to null, false or 0
 * when the list is null or empty. Through OfferError it reports an error when either the offer's
 * failure reason or info's details is non-empty.
 */
package com.ralvirex.premiumapp3.feeddata

import com.ralvirex.premiumapp3.services.data.OfferError
import com.google.gson.annotations.SerializedName

class SearchBestOfferResult : BaseResult(), OfferError
{
    @SerializedName("Content")
    var content: List<SearchBestOfferContent>? = null

    override fun vendorMessage(): String? = offer?.vendorMessage

    override fun errorCode(): String? = info?.code

    // Delegates explicitly to the default implementation declared in OfferError.
    override fun errorCodeAsInt(): Int? = super<OfferError>.errorCodeAsInt()

    override fun errorDetails(): String? = info?.details

    override fun failureReason(): String? = offer?.failureReason

    override fun isError(): Boolean
    {
        return !failureReason().isNullOrEmpty() || !errorDetails().isNullOrEmpty()
    }

    // Only the first element is used, and every accessor here ignores any further offers.
    private val offer: SearchBestOfferContent? get() = content?.firstOrNull()

    // The times below arrive in seconds and are exposed in minutes, plus one
    val averageETA: Long? get()
    {
        val offer = offer
        val averageETA = offer?.averageETA ?: return null

        // 125 seconds gives 125 / 60.0 + 1 ≈ 3.08, truncated to 3, while 0 seconds gives 1 and 60
        // gives 2. displayETA and journeyDuration use the same conversion.
        return (averageETA / 60.0 + 1).toLong()
    }

    val cabExchangeVendorId: String?
        get()
        {
            return offer?.cabExchangeVendorId
        }

    val currency: String?
        get()
        {
            return offer?.currency
        }

    val displayETA: Long? get()
    {
        val offer = offer
        val displayETA = offer?.displayETA ?: return null

        return (displayETA / 60.0 + 1).toLong()
    }

    val displayPrice: DisplayPrice?
        get()
        {
            return offer?.displayPrice
        }

    val hasLoyalty: Boolean get()
    {
        val offer = offer
        return offer != null && offer.hasLoyalty
    }

    val hasPromo: Boolean get()
    {
        val offer = offer
        return offer != null && offer.hasPromotionalCode
    }

    val journeyDuration: Long? get()
    {
        val offer = offer
        val journeyDuration = offer?.journeyDuration ?: return null

        return (journeyDuration / 60.0 + 1).toLong()
    }

    val offerId: Long get()
    {
        val offer = offer
        // 0 stands for either no offer or an offer without an id.
        return offer?.offerId ?: 0
    }

    val isAvailable: Boolean
        get()
        {
            val offer = offer
            if (offer == null || !offer.isAvailable)
            {
                return false
            }

            return true
        }

    val isFixedPrice: Boolean get()
    {
        val offer = offer
        // A null pricing method compares unequal to "fixed" and yields false, while "Fixed" or
        // "FIXED" yields true.
        return offer?.pricingMethod.equals(FIXED_PAYMENT_METHOD, ignoreCase = true)
    }

    val isPayAtEnd: Boolean get()
    {
        val offer = offer
        return offer?.isPayAtEnd ?: false
    }

    companion object
    {
        private const val FIXED_PAYMENT_METHOD = "fixed"
    }
}
