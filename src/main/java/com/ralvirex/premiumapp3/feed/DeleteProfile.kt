/*
 * Deletes the account by sending the modify token and the reason given, then passes the parsed
 * answer to the handler. A refusal is told apart by two getters: one for an ActiveBooking code,
 * and one for any text the server put in Info.Details.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AccountResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class DeleteProfile : BaseClass() {

    @SerializedName("MyProfileDeleteResult")
    lateinit var payload: AccountResult

    override fun isSuccess(): Boolean = ::payload.isInitialized && payload.isStatusSuccess

    /**
     * Each getter checks isInitialized first, so a body without MyProfileDeleteResult gives false
     * instead of throwing.
     */
    val hasActiveBooking: Boolean get() = ::payload.isInitialized && payload.hasCode("ActiveBooking")

    /** Any other refusal carries its own text in Info.Details. */
    val showErrorFromServer: Boolean get() = ::payload.isInitialized && !payload.info?.details.isNullOrEmpty()

    companion object {
        fun perform(modifyToken: String, reason: String, responseHandler: (DeleteProfile) -> Unit): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.deleteProfile)
                .setBody(mutableMapOf("modifyToken" to modifyToken, "reason" to reason))
                .execute(responseHandler)
    }
}
