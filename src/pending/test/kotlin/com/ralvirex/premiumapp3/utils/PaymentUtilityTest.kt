package com.ralvirex.premiumapp3.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal

/** Prices typed into a currency field are read in the currency's minor units. */
class PaymentUtilityTest {

    @Test
    fun typedPricesAreReadInMinorUnits() {
        val cases = mapOf(
            ("GBP" to "£12.34") to BigDecimal("12.34"),
            ("JPY" to "¥1,200") to BigDecimal("1200"),
            ("EUR" to "5") to BigDecimal("0.05"),
            ("GBP" to "£") to BigDecimal.ZERO
        )
        assertEquals(cases, cases.mapValues { (typed, _) -> PaymentUtility.parseCurrency(typed.first, typed.second) })
    }
}
