package com.ralvirex.premiumapp3.services.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** What the rating screen offers for one number of stars. */
data class RatingOption(
    @SerializedName("Title") val title: String? = null,
    @SerializedName("Options") val options: List<String>? = null
) : Serializable
