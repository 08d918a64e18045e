package com.ralvirex.premiumapp3.services.data

import java.io.Serializable

/** A card as typed into the card form, for the card provider (expiry "MMyy"). */
data class FullOpayoCreditCardData(
    val cardholderName: String,
    val cardNumber: String,
    val expiryDate: String,
    val securityCode: String
) : Serializable
