/*
 * Tests PaymentUtility inside the running app, whose Koin context each test starts and stopKoin
 * ends. The card check depends on app settings, so the test first posts an AppPreferences answer
 * on the Bus, which narrows the accepted brands before luhnCheck runs. Price parsing needs no
 * settings and is checked on its own.
 */
package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.feed.AppPreferences
import com.ralvirex.premiumapp3.feeddata.AppPreferencesResult
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.data.CreditCardTypes
import com.ralvirex.premiumapp3.services.data.CreditCardTypes.INVALID
import com.ralvirex.premiumapp3.services.data.CreditCardTypes.MASTERCARD
import com.ralvirex.premiumapp3.services.data.CreditCardTypes.UNSUPPORTED
import com.ralvirex.premiumapp3.services.data.CreditCardTypes.VALID
import com.ralvirex.premiumapp3.services.data.CreditCardTypes.VISA
import com.ralvirex.premiumapp3.services.data.Settings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/** The card form's number check (Luhn, brand, accepted brands) and typed prices, in the started app. */
@RunWith(RobolectricTestRunner::class)
class PaymentUtilityTest {

    /**
     * Each test starts the app and its Koin; stopping it lets the next test start a new one.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun cardNumbersAreCheckedAgainstTheAcceptedBrands() {
        // The app preferences accept Visa and Mastercard with a provider that keeps to that list.
        KoinPlatform.getKoin().get<SettingsController>()
        Bus.postEvent(AppPreferences().apply {
            payload = AppPreferencesResult().apply {
                // A SUCCESS status marks the preferences answer as one to apply.
                info = BaseResult.Info().apply { status = BaseResult.Info.SUCCESS }
                content = Settings().apply {
                    creditCardProvider = "Opayo"
                    customCreditCardTypes = arrayListOf("Visa", "Mastercard")
                }
            }
        })

        // Each number maps to the flags expected back: a brand plus VALID or INVALID for a passing
        // or failing check digit, UNSUPPORTED for a brand outside the list, and INVALID alone for
        // a short number.
        val cases = mapOf(
            "4111111111111111" to setOf(VISA, VALID),
            "4111111111111112" to setOf(VISA, INVALID),
            "5555555555554444" to setOf(MASTERCARD, VALID),
            "2230000000000008" to setOf(MASTERCARD, VALID),
            "378282246310005" to setOf(UNSUPPORTED),
            "1234567" to setOf(INVALID)
        )
        // The results are turned into sets, so the order in which luhnCheck returns its flags does
        // not matter.
        assertEquals(cases, cases.mapValues { PaymentUtility.luhnCheck(it.key).toSet<CreditCardTypes>() })
    }

    @Test
    fun typedPricesAreReadInMinorUnits() {
        // Typed text is read by currency: "5" in EUR gives 0.05 because bare digits count as minor
        // units, JPY "¥1,200" gives 1200, and a lone symbol gives zero.
        val cases = mapOf(
            ("GBP" to "£12.34") to BigDecimal("12.34"),
            ("JPY" to "¥1,200") to BigDecimal("1200"),
            ("EUR" to "5") to BigDecimal("0.05"),
            ("GBP" to "£") to BigDecimal.ZERO
        )
        assertEquals(cases, cases.mapValues { (typed, _) -> PaymentUtility.parseCurrency(typed.first, typed.second) })
    }
}
