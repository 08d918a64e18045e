package com.ralvirex.premiumapp3.feed.opayo

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.services.data.FullOpayoCreditCardData
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Second step of saving a card: the card details go straight to the card gateway, which answers
 * with a card identifier (the backend never sees the card number).
 */
class CreateOpayoCardIdentifier : BaseClass() {

    @SerializedName("cardIdentifier")
    var cardIdentifier: String? = null

    @SerializedName("cardType")
    var cardType: String? = null

    /** What the save step sends to the backend. */
    class CardData(val cardIdentifier: String, val merchantSessionKey: String, val cardType: String?)

    val cardData: CardData
        get() = CardData(cardIdentifier!!, parameters[SESSION_KEY] as String, cardType)

    override fun isSuccess(): Boolean = cardIdentifier != null

    companion object {
        private const val SESSION_KEY = "sessionKey"

        /** The result goes to the bus. */
        fun perform(cardDetails: FullOpayoCreditCardData, sessionKey: String): Tasks.Deferred {
            val card = mutableMapOf(
                "cardholderName" to cardDetails.cardholderName,
                "cardNumber" to cardDetails.cardNumber,
                "expiryDate" to cardDetails.expiryDate,
                "securityCode" to cardDetails.securityCode,
            )
            return Tasks.Builder()
                .setUrl(AppGlobals.opayoCreateCreditCardIdentifier)
                .setBody(mutableMapOf("cardDetails" to card), false)
                .setHeaders(mutableMapOf("Authorization" to "Bearer $sessionKey"))
                .setParameters(mutableMapOf(SESSION_KEY to sessionKey))
                .execute<CreateOpayoCardIdentifier>()
        }
    }
}
