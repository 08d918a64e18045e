package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import com.talrono.judokit.android.model.JudoResult

/**
 * Replaces the card behind an existing wallet entry with the one the card SDK registered.
 */
class UpdatePassengerCreditCard : BaseClass() {

    @SerializedName("UpdatePassengerCreditCardWithTokenResult")
    lateinit var payload: BaseResult

    override fun isSuccess(): Boolean = ::payload.isInitialized && payload.isStatusSuccess

    companion object {
        /** The result goes to the bus. */
        fun perform(accountId: Long, talroNoCardSaveResult: JudoResult): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.updatePassengerCreditCard)
                .setBody(mutableMapOf("accountId" to accountId, "judoResult" to talroNoCardSaveResult))
                .execute<UpdatePassengerCreditCard>()
    }
}
