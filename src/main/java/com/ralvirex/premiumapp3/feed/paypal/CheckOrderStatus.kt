package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Tells the backend to look at a provider order the user has acted on; the payment status is then
 * polled as for cards.
 */
class CheckOrderStatus : BaseClass() {

    @SerializedName("CheckOrderStatusResult")
    var payload: BaseResult? = null

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        /** The result goes to the bus. */
        fun perform(orderId: String, referenceId: String?): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.checkPayPalOrderStatus)
                .setBody(mutableMapOf("orderId" to orderId, "referenceId" to referenceId))
                .execute<CheckOrderStatus>()
    }
}
