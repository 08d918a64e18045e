/*
 * Sends one favourite address to the save endpoint and reads the stored favourite back from the
 * SaveFavouriteResult key. perform flattens the FavouriteAddress into a request body, and the
 * response object filled from the JSON goes to the optional handler.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Saves a new favourite address, or the changes to an existing one (favouriteId set); the answer
 * is the favourite as stored.
 */
class SaveFavourite : BaseClass() {

    /**
     * Null when the response has no SaveFavouriteResult, so isSuccess then reports false.
     */
    @SerializedName("SaveFavouriteResult")
    var payload: Payload? = null

    class Payload : BaseResult() {
        @SerializedName("Content")
        var content: FavouriteAddress? = null
    }

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        /**
         * The name falls back to the category's name when there is no title. The category goes as
         * its ordinal, so reordering its constants changes what the server receives.
         */
        fun perform(favourite: FavouriteAddress, responseHandler: ((SaveFavourite) -> Unit)? = null): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.saveFavourite)
                .setBody(mutableMapOf(
                    "favouriteId" to favourite.favouriteId,
                    "name" to (favourite.title ?: favourite.category.name),
                    "address" to favourite.addressText,
                    "favouriteCategoryType" to favourite.category.ordinal,
                    "latitude" to favourite.latitude,
                    "longitude" to favourite.longitude,
                    "placeId" to favourite.placeId,
                ))
                .execute(responseHandler)
    }
}
