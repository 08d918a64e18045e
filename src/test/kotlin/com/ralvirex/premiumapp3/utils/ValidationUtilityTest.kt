/*
 * Checks which telephone numbers and e-mail addresses ValidationUtility accepts by mapping every
 * case through the validator and comparing the whole map, so one assertion reports every mismatch
 * at once.
 */
package com.ralvirex.premiumapp3.utils

import org.junit.Assert.assertEquals
import org.junit.Test

/** What the sign-in and profile forms accept as a telephone number and an email address. */
class ValidationUtilityTest {

    @Test
    fun telephoneNumbers() {
        // Spaces, dashes, parentheses and a leading + are accepted, while five digits, a letter,
        // sixteen digits, an empty string and null are rejected.
        val cases = mapOf(
            "07700 900123" to true, "+44 7700-900123" to true, "(020) 7946 0018" to true,
            "12345" to false, "07700a900123" to false, "1234567890123456" to false, "" to false, null to false
        )
        assertEquals(cases, cases.mapValues { ValidationUtility.isTelephoneNumber(it.key) })
    }

    @Test
    fun emailAddresses() {
        // Surrounding spaces are accepted, while a domain with no dot, a doubled @, a missing @
        // and null are rejected.
        val cases = mapOf(
            "ann.o'neil+taxi@mail.example.co.uk" to true, " ann@mail.example " to true,
            "ann@mail" to false, "ann@@mail.example" to false, "ann mail.example" to false, null to false
        )
        assertEquals(cases, cases.mapValues { ValidationUtility.isValidEmail(it.key) })
    }
}
