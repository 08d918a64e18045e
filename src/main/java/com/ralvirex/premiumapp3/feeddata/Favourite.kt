/*
 * Holds the favourite that an address is saved as, in the form the backend sends. The category, id
 * and title are filled from JSON. The display name is worked out from them each time it is read.
 * Equality and hashing use only the three stored fields.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import java.io.Serializable

/** The favourite an address is saved as. */
class Favourite : Serializable {
    @SerializedName("FavouriteCategoryType")
    var category: FavouriteAddress.Category? = null

    @SerializedName("FavouriteId")
    var favouriteId: Long? = null

    @SerializedName("Title")
    var title: String? = null

    /** Home and Work show their label, any other favourite its title. */
    val name: String?
        get() = when (category) {
            // Home and Work always show the localised label from the app context, so for these two
            // categories any title the backend sends is never shown.
            FavouriteAddress.Category.Home -> ApplicationInstance.context.getString(R.string.favourite_home)
            FavouriteAddress.Category.Work -> ApplicationInstance.context.getString(R.string.favourite_work)
            else -> title
        }

    /**
     * The name is derived from the other fields, so it is left out of equality.
     */
    override fun equals(other: Any?): Boolean =
        other is Favourite && category == other.category && favouriteId == other.favouriteId && title == other.title

    override fun hashCode(): Int = listOf(category, favouriteId, title).hashCode()
}
