package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.mypos.mobilepaymentssdk.StoredCardModel
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Saves the card the card-store activity returned to the wallet, under the user's name.
 */
class SaveMyPosCreditCardUsingToken : BaseClass() {

    @SerializedName("SaveMyPosCreditCardUsingTokenResult")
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
        fun perform(storedCardModel: StoredCardModel, firstName: String?, lastName: String?): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.saveMyPosCreditCardUsingToken)
                .setBody(mutableMapOf("storedCard" to storedCardModel, "firstName" to firstName, "lastName" to lastName))
                .execute<SaveMyPosCreditCardUsingToken>()
    }
}
