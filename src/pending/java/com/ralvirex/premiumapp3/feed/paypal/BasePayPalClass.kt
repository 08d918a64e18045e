package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.feeddata.PayPalLink
import com.ralvirex.premiumapp3.feeddata.PayPalLinkList
import com.ralvirex.premiumapp3.feeddata.PayPalStatus
import com.ralvirex.premiumapp3.services.wallets.PayPalController
import com.google.gson.annotations.SerializedName

/**
 * An answer of the payment provider's REST API (vault tokens, orders): its id, status, source and
 * the links that lead on (approve, status, confirm, self, payer action).
 */
abstract class BasePayPalClass : BaseClass() {

    companion object {
        /**
         * The provider's headers: the access token from GetPayPalOAuthToken and the device's
         * metadata id. A new map on each read, so a caller's own header stays in its request.
         */
        val headers: MutableMap<String, String>
            get() = mutableMapOf("Content-Type" to "application/json").apply {
                if (PayPalController.hasAuthorizationToken()) put("Authorization", "Bearer ${PayPalController.authorizationToken}")
                PayPalController.paypalClientMetaDataId?.let { put("PayPal-Client-Metadata-Id", it) }
            }
    }

    @SerializedName("id")
    var id: String = ""

    @SerializedName("status")
    lateinit var status: PayPalStatus

    @SerializedName("source")
    var source: Source = Source()

    @SerializedName("links")
    var links: PayPalLinkList? = null

    class Source {
        @SerializedName("card")
        var card: Card = Card()

        @SerializedName("paypal")
        var paypal: PayPal? = null
    }

    class Card {
        @SerializedName("brand")
        var cardType: String = ""

        @SerializedName("last_digits")
        var lastDigits: String = ""
    }

    class PayPal {
        @SerializedName("email_address")
        var emailAddress: String? = null
    }

    fun isStatusInitialized(): Boolean = ::status.isInitialized

    val approveLink: PayPalLink? get() = links?.getApproveLink()

    val confirmLink: PayPalLink? get() = links?.getConfirmLink()

    val payerActionLink: PayPalLink? get() = links?.getPayerActionLink()

    val selfLink: PayPalLink? get() = links?.getSelfLink()

    val statusLink: PayPalLink? get() = links?.getStatusLink()
}
