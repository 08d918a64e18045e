package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.feeddata.GetPayPalOAuthTokenResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gets an access token for the provider's REST API from the backend; [data] is what the caller
 * wants to do with it once it arrives.
 */
class GetPayPalOAuthToken : BaseClass() {

    @SerializedName("GetOAuthTokenResult")
    lateinit var payload: GetPayPalOAuthTokenResult

    val data: Serializable?
        get() = parameters[DATA] as Serializable?

    override fun isSuccess(): Boolean = ::payload.isInitialized && payload.isStatusSuccess && payload.content != null

    companion object {
        private const val DATA = "data"

        /** The result goes to the bus. */
        fun perform(data: Serializable?): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.GetPayPalOAuthToken)
                .setBody(mutableMapOf<String, Any?>())
                .setParameters(mutableMapOf(DATA to data))
                .execute<GetPayPalOAuthToken>()
    }
}
