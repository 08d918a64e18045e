package com.ralvirex.premiumapp3.feed.paypal

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.feeddata.PayPalLink
import com.ralvirex.premiumapp3.feeddata.PayPalLinkList
import com.ralvirex.premiumapp3.feeddata.PayPalStatus
import com.ralvirex.premiumapp3.services.wallets.PayPalController
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope

/**
 * Base of the payment provider's REST answers (orders, vault tokens): their id, status, card and
 * HATEOAS links.
 */
abstract class BasePayPalClass : BaseClass() {

    @SerializedName("id")
    var id: String = ""

    @SerializedName("status")
    lateinit var status: PayPalStatus

    @SerializedName("source")
    lateinit var source: Source

    @SerializedName("links")
    var links: PayPalLinkList? = null

    class Source {
        @SerializedName("card")
        lateinit var card: Card

        @SerializedName("paypal")
        var paypal: PayPal? = null
    }

    class PayPal {
        @SerializedName("email_address")
        var emailAddress: String? = null
    }

    class Card {
        @SerializedName("brand")
        var cardType: String = ""

        @SerializedName("last_digits")
        var lastDigits: String = ""
    }

    fun isStatusInitialized(): Boolean = ::status.isInitialized

    val approveLink: PayPalLink? get() = links?.getApproveLink()
    val payerActionLink: PayPalLink? get() = links?.getPayerActionLink()
    val statusLink: PayPalLink? get() = links?.getStatusLink()
    val confirmLink: PayPalLink? get() = links?.getConfirmLink()
    val selfLink: PayPalLink? get() = links?.getSelfLink()

    companion object {
        /**
         * The provider's headers for a call: a new map each time, as callers add their own.
         */
        val headers: MutableMap<String, String>
            get() = mutableMapOf(
                "Authorization" to "Bearer ${PayPalController.authorizationToken}",
                "Content-Type" to "application/json",
            )
    }
}

/**
 * The block a provider call runs in its coroutine: the task, whose answer is posted on the bus.
 */
fun <T : BaseClass> ExecuteTask(task: Tasks.Task<T>): suspend CoroutineScope.() -> T = { task.execute() }
