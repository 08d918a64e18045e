package com.ralvirex.premiumapp3.services.data

/**
 * What a card number tells: its brand (with the code the card form uses), or that it fails the
 * Luhn check, is of a brand not accepted, or is complete and valid.
 */
enum class CreditCardTypes(val code: String) {
    VISA("VISA"),
    MASTERCARD("MC"),
    AMERICAN_EXPRESS("AMEX"),
    DINERS_CLUB("DC"),
    JCB("JCB"),
    MAESTRO("MAESTRO"),
    INVALID(""),
    UNSUPPORTED(""),
    VALID("")
}
