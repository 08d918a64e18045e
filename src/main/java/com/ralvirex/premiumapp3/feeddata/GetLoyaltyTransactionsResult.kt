/*
 * Carries the user's loyalty scheme and the list of transactions, as Gson reads them from the
 * result's JSON. Amounts are BigDecimal, so decimal values keep their exact digits.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.util.Date

/** The user's loyalty scheme and its transactions. */
class GetLoyaltyTransactionsResult : BaseResult() {
    @SerializedName("LoyaltyRewardScheme")
    var loyaltyRewardScheme: LoyaltyRewardScheme? = null

    @SerializedName("Transactions")
    var transactions: List<Transactions>? = null

    class LoyaltyRewardScheme {
        /**
         * This balance is what isRewardBalanceGreaterThanQuote-style checks compare against; it is
         * null when the scheme sends none.
         */
        @SerializedName("RewardBalance")
        var rewardBalance: BigDecimal? = null

        @SerializedName("RewardThreshold")
        var rewardThreshold: BigDecimal? = null

        @SerializedName("RewardPerUnit")
        var rewardPerUnit: BigDecimal? = null

        /**
         * This is false unless the backend sends true.
         */
        @SerializedName("IsCashScheme")
        var isCashScheme: Boolean = false
    }

    class Transactions {
        /**
         * Gson converts the server's time value into a Date, and it is null when absent.
         */
        @SerializedName("ServerTime")
        var serverTime: Date? = null

        @SerializedName("Amount")
        var amount: BigDecimal? = null

        @SerializedName("Balance")
        var balance: BigDecimal? = null
    }
}
