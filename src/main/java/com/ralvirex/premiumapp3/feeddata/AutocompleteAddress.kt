package com.ralvirex.premiumapp3.feeddata

import android.location.Address
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Locale

/** One suggestion of the address autocomplete: its text, split into a main and a second line. */
data class AutocompleteAddress(
    @SerializedName("description") val description: String? = null,
    @SerializedName("place_id") val placeId: String? = null,
    @SerializedName("structured_formatting") val structuredFormatting: StructuredFormatting? = null,
    @SerializedName("Favourite") val favourite: Favourite? = null,
    @SerializedName("location_category") val locationCategory: LocationCategory? = null
) : Serializable {

    data class StructuredFormatting(
        @SerializedName("main_text") val mainText: String? = null,
        @SerializedName("secondary_text") val secondaryText: String? = null
    ) : Serializable

    /** The suggestion as address lines (no position: it is looked up when chosen). */
    val address: Address?
        get() {
            val main = structuredFormatting?.mainText ?: description ?: return null
            return Address(Locale.getDefault()).apply {
                setAddressLine(0, main)
                structuredFormatting?.secondaryText?.let { setAddressLine(1, it) }
            }
        }
}
