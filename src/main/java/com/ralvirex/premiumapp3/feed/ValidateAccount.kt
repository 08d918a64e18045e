/*
 * Sends an account id and password for checking and keeps both in the response's parameters, so
 * the receiver can add the account without holding them anywhere else. On success the content
 * gives the account's name.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Checks an account number and its password before the account is added to the wallet.
 */
class ValidateAccount : BaseClass() {

    @SerializedName("ValidateNonPurseBookingAccountResult")
    lateinit var payload: Payload

    class Payload : BaseResult() {
        @SerializedName("Content")
        var content: Content? = null
    }

    class Content {
        @SerializedName("AccountName")
        var accountName: String? = null
    }

    /**
     * Both this getter and password read what perform stored; they are null on a response built
     * without it.
     */
    val accountId: String?
        get() = parameters[ACCOUNT_ID] as String?

    val password: String?
        get() = parameters[PASSWORD] as String?

    val accountName: String?
        get() = if (::payload.isInitialized) payload.content?.accountName else null

    override fun isSuccess(): Boolean = ::payload.isInitialized && payload.isStatusSuccess

    companion object {
        /**
         * Each key names both the body field and the parameters entry, so renaming one changes
         * what the server receives.
         */
        private const val ACCOUNT_ID = "accountId"
        private const val PASSWORD = "password"

        /** The result goes to the bus. */
        fun perform(accountId: String, password: String): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.validateNonPurseBookingAccount)
                .setBody(mutableMapOf(ACCOUNT_ID to accountId, PASSWORD to password))
                .setParameters(mutableMapOf(ACCOUNT_ID to accountId, PASSWORD to password))
                .execute<ValidateAccount>()
    }
}
