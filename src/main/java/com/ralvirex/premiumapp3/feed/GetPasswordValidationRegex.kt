/*
 * Fetches the server's password rule for an email, which may be null; the rule's Content is read
 * as an AccountResult.Content.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AccountResult
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class GetPasswordValidationRegex : BaseClass() {

    @SerializedName("GetPasswordValidationRegexResult")
    lateinit var payload: Payload

    /** The rule the server holds for new passwords: a pattern and the text that explains it. */
    class Payload : BaseResult() {
        @SerializedName("Content")
        lateinit var content: AccountResult.Content
    }

    /**
     * isInitialized keeps a response without GetPasswordValidationRegexResult from throwing; it
     * reports false instead.
     */
    override fun isSuccess(): Boolean = ::payload.isInitialized && payload.isStatusSuccess

    companion object {
        /**
         * Unlike most requests here, the handler is required.
         */
        fun perform(email: String?, responseHandler: (GetPasswordValidationRegex) -> Unit): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.passwordValidationRegex)
                .setBody(mutableMapOf("email" to email))
                .execute(responseHandler)
    }
}
