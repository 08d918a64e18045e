/*
 * Holds payment settings that Gson reads from JSON under capitalized keys, and it is Serializable
 * so it can pass through Java serialization.
 */
package com.ralvirex.premiumapp3.services.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PaymentDetails(
    @SerializedName("Environment") val environment: Environment?,
    @SerializedName("Currency") val currency: String,

    @SerializedName("TestTransactionAmount") val testTransactionAmount: Float,
    @SerializedName("ConfigurationPack") val configurationPack: String?,
) : Serializable
