package com.ralvirex.premiumapp3.services.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The links the side menu shows beside its own items. */
class ExternalLinks : ArrayList<ExternalLinks.ExternalLink>() {
    data class ExternalLink(
        @SerializedName("Tag") val tag: String = "",
        @SerializedName("Title") val title: String = "",
        @SerializedName("Url") val url: String? = null,
        @SerializedName("ImageUrl") val imageUrl: String? = null
    ) : Serializable
}
