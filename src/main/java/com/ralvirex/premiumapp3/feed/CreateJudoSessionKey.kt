/*
 * Asks the backend for a card-session authorisation with an empty body and passes the parsed
 * answer to the handler. The authorisation sits in the Content of a BaseResult payload. Success
 * needs both a success status and that content, so a success status with no content still fails.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.feeddata.JudoAuthorization
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Opens a card-provider session for registering a card: the keys and references the card SDK needs.
 */
class CreateJudoSessionKey : BaseClass() {

    @SerializedName("TalroNoCreateSessionKeyResult")
    var payload: Payload? = null

    class Payload : BaseResult() {
        @SerializedName("Content")
        var content: JudoAuthorization? = null
    }

    val judoAuthorization: JudoAuthorization?
        get() = payload?.content

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true && judoAuthorization != null

    companion object {
        fun perform(responseHandler: (CreateJudoSessionKey) -> Unit): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.createJudoSessionKey)
                .setBody(mutableMapOf<String, Any?>())
                .execute(responseHandler)
    }
}
