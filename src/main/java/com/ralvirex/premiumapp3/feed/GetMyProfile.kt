package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AccountResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * The signed-in user's profile as the server holds it.
 */
class GetMyProfile : BaseClass() {

    @SerializedName("GetMyProfileResult")
    var payload: AccountResult? = null

    override fun isSuccess(): Boolean = payload?.isStatusSuccessOrWarning == true && payload?.content?.userId != null

    companion object {
        /** The result goes to the handler, else to the bus. */
        fun perform(responseHandler: ((GetMyProfile) -> Unit)? = null): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.getMyProfile)
                .setBody(mutableMapOf<String, Any?>("appVersion" to "36.0.10.16894"))
                .execute(responseHandler)
    }
}
