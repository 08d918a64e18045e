package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Adds a checked account to the wallet.
 */
class SaveAccount : BaseClass() {

    @SerializedName("SaveNonPurseBookingAccountResult")
    lateinit var payload: Payload

    /** The new wallet entry's id, as Content and as PaymentMethodId. */
    class Payload : BaseResult() {
        @SerializedName("Content")
        var content: Long? = null

        @SerializedName("PaymentMethodId")
        var paymentMethodId: Long = 0
    }

    override fun isSuccess(): Boolean = ::payload.isInitialized && payload.isStatusSuccess

    companion object {
        /** The result goes to the bus. */
        fun perform(accountId: String, password: String, accountName: String): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.saveNonPurseBookingAccount)
                .setBody(mutableMapOf("accountId" to accountId, "password" to password, "accountName" to accountName))
                .execute<SaveAccount>()
    }
}
