/*
 * Wraps the response of a booking vendor lookup. Vendor getters read only the first Content entry,
 * and error getters read the inherited info block, so both work through the OfferError contract.
 */
package com.ralvirex.premiumapp3.feeddata

import com.ralvirex.premiumapp3.services.data.OfferError
import com.google.gson.annotations.SerializedName

class GetBookingVendorResult : BaseResult(), OfferError {

    @SerializedName("Content")
    var content: List<Content>? = null

    class Content {
        @SerializedName("AcceptedPaymentGatewayTypes")
        var acceptedPaymentGatewayTypes: List<PaymentMethod>? = null

        @SerializedName("IsVendorLocal")
        var isVendorLocal: Boolean? = null

        @SerializedName("VendorId")
        var vendorId: String? = null
    }

    /**
     * Only the first entry is used. A null or empty content list makes every vendor getter return
     * null.
     */
    private fun getVendor(): Content? {
        return content?.firstOrNull()
    }

    override fun errorCode(): String? {
        return info?.code
    }

    override fun errorDetails(): String? {
        return info?.details
    }

    /**
     * This returns the same info.details value as errorDetails.
     */
    override fun failureReason(): String? {
        return info?.details
    }

    fun getAcceptedPaymentTypes(): List<PaymentMethod>? {
        return getVendor()?.acceptedPaymentGatewayTypes
    }

    fun getVendorId(): String? {
        return getVendor()?.vendorId
    }

    /**
     * Both conditions must hold: there is no info or its status is not successful, and details are
     * non-empty. A failed status with null details therefore counts as no error.
     */
    override fun isError(): Boolean {
        return ((info == null || !info!!.isStatusSuccess) && !failureReason().isNullOrEmpty())
    }

    fun isVendorLocal(): Boolean? {
        return getVendor()?.isVendorLocal
    }

    override fun vendorMessage(): String? {
        return info?.summary
    }

}
