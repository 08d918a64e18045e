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
import java.math.BigDecimal
import org.greenrobot.eventbus.Subscribe

/**
 * The user's loyalty card: its balance and transactions, and whether a reward can pay for the
 * booking being made.
 */
object LoyaltyController {

    /**
     * SearchBestOfferRequest's mode of a search paid with the reward.
     */
    private const val LOYALTY_CARD_MODE_LOYALTY = 0

    init {
        Bus.registerSubscriber(this)
    }

    /**
     * The reward balance last read, kept in the user's preferences.
     */
    fun getBalance(): BigDecimal = PreferencesController.loadLoyaltyBalance()

    fun getLoyaltyCardTransactions() {
        CheckGetLoyaltyTransactionsCache.perform(GetLoyaltyTransactionsRequest())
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

    /**
     * Asks for a quote paid with the reward; its answer says whether the reward applies.
     */
    fun checkLoyalty() {
        SearchBestOffer.perform(SearchBestOfferRequest(searchType = SearchBestOffer.SearchType.Booking, useLoyalty = true))
    }

    @Subscribe
    fun handle(response: SearchBestOffer) {
        if (response.request.loyaltyCardMode != LOYALTY_CARD_MODE_LOYALTY) return
        val applies = response.isSuccess() && response.payload?.hasLoyalty == true
        BookingController.useReward = applies
        EVENT_SEARCH_LOYALTY_RESPONSE(applies)
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        getLoyaltyCardTransactions()
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        CheckGetLoyaltyTransactionsCache.clear()
    }
}
