/*
 * Sends a card identifier and its merchant session key, with the screen size, and reads back
 * either the new card id or the 3-D Secure page to show. The four getters flatten the nested
 * Content and fall back to defaults when it is absent. isSuccess demands that Content is present,
 * so after a success the getters hold the server's values.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feed.opayo.CreateOpayoCardIdentifier
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Last step of saving a card: the backend turns the card identifier into a wallet card, or asks for
 * a 3-D Secure page first (its URL and POST body).
 */
class SaveOpayoCreditCard : BaseClass() {

    @SerializedName("SagePayCreateCreditCardFromIdentifierResult")
    var payload: Payload? = null

    class Payload : BaseResult() {
        @SerializedName("Content")
        var content: Content? = null
    }

    class Content {
        @SerializedName("CardId") var cardId: Long = 0
        @SerializedName("Has3DS") var has3DS: Boolean = false
        @SerializedName("Url") var url: String? = null
        @SerializedName("Body") var body: String? = null
    }

    val cardId: Long
        get() = payload?.content?.cardId ?: 0

    val has3DS: Boolean
        get() = payload?.content?.has3DS == true

    val url: String
        get() = payload?.content?.url ?: ""

    val body: String
        get() = payload?.content?.body ?: ""

    /**
     * Both checks are needed: a success status without Content would leave cardId at 0 and url
     * empty.
     */
    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true && payload?.content != null

    /**
     * The screen height and width go as the browser screen fields, and the call uses the LONG
     * client timeout instead of the default.
     */
    companion object {
        /** The result goes to the bus. */
        fun perform(cardData: CreateOpayoCardIdentifier.CardData, height: Int, width: Int): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.saveOpayoCreditCard)
                .setBody(mutableMapOf(
                    "cardIdentifier" to cardData.cardIdentifier,
                    "merchantSessionKey" to cardData.merchantSessionKey,
                    "cardType" to cardData.cardType,
                    "browserScreenHeight" to height,
                    "browserScreenWidth" to width,
                ))
                .setTimeout(TaskClientBuilder.TIMEOUT.LONG)
                .execute<SaveOpayoCreditCard>()
    }
}
