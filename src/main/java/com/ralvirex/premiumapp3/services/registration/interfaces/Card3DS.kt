/*
 * Immutable value pairing a card id with a URL and a request body.
 */
package com.ralvirex.premiumapp3.services.registration.interfaces

data class Card3DS(val cardId: Long, val url: String, val body: String)
