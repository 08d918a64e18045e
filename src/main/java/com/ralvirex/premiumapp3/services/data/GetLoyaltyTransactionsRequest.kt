package com.ralvirex.premiumapp3.services.data

import java.util.Date

/** The loyalty card's transactions since fromDate (all of them when null). */
data class GetLoyaltyTransactionsRequest(val fromDate: Date? = null) {
    fun isSame(other: GetLoyaltyTransactionsRequest?): Boolean = this == other
}
