package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.talrono.judokit.android.model.JudoResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Saves the card the card SDK registered (its token and details) to the wallet.
 */
class SaveTalroNoCreditCardUsingToken : BaseClass() {

    @SerializedName("SaveTalroNoCreditCardUsingTokenResult")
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
        fun perform(talroNoCardSaveResult: JudoResult): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.saveTalroNoCreditCardUsingToken)
                .setBody(mutableMapOf("judoResult" to talroNoCardSaveResult))
                .execute<SaveTalroNoCreditCardUsingToken>()
    }
}
