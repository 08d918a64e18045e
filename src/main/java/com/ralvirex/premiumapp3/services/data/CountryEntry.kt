/*
 * Holds one country's flag drawable, codes, name and an optional dial code.
 */
package com.ralvirex.premiumapp3.services.data

import androidx.annotation.DrawableRes

data class CountryEntry(
    @DrawableRes val res: Int,
    val countryCode: String,
    val name: String,
    val countryID: String,
    val dialCode: String = "")
