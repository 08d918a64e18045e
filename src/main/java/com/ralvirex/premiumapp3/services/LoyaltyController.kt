package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_LOYALTY_RESPONSE
import com.ralvirex.premiumapp3.feed.GetLoyaltyTransactions
import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.feed.cache.CheckGetLoyaltyTransactionsCache
import com.ralvirex.premiumapp3.services.data.GetLoyaltyTransactionsRequest
import com.ralvirex.premiumapp3.services.data.SearchBestOfferRequest
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe
import java.math.BigDecimal

/**
 * The user's loyalty card: its balance and transactions, and whether a reward can be applied to
 * the booking being configured (a search with the loyalty mode).
 */
object LoyaltyController {

    init {
        Bus.registerSubscriber(this)
    }

    /**
     * The reward balance last read, kept in the user's preferences.
     */
    fun getBalance(): BigDecimal = PreferencesController.loadLoyaltyBalance()

    fun getLoyaltyCardTransactions() {
        CheckGetLoyaltyTransactionsCache.perform(GetLoyaltyTransactionsRequest(null))
    }

    /**
     * Asks for the offer with the reward applied; EVENT_SEARCH_LOYALTY_RESPONSE tells the result.
     */
    fun checkLoyalty() {
        SearchBestOffer.perform(SearchBestOfferRequest(SearchBestOffer.SearchType.Promo, useLoyalty = true))
    }

    @Subscribe
    fun handle(response: GetLoyaltyTransactions) {
        val payload = response.payload
        if (response.isSuccess() && payload != null) {
            payload.loyaltyRewardScheme?.rewardBalance?.let { PreferencesController.saveLoyaltyBalance(it) }
            EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS(payload)
        } else {
            EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR()
        }
    }

    @Subscribe
    fun handle(response: SearchBestOffer) {
        // Only the reward check (loyalty mode 0) answers here.
        if (!response.isBooking && response.request.loyaltyCardMode == 0) {
            EVENT_SEARCH_LOYALTY_RESPONSE(response.isSuccess())
        }
    }

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_LOG_OUT) {
        CheckGetLoyaltyTransactionsCache.clear()
    }

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_INITIALISE) {
        CheckGetLoyaltyTransactionsCache.clear()
    }
}
