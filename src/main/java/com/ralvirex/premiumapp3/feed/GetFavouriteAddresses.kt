/*
 * Fetches the user's favourite addresses with an empty request body; the list is read from the
 * GetMapMarkersResult key.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * The user's favourite addresses.
 */
class GetFavouriteAddresses : BaseClass() {

    @SerializedName("GetMapMarkersResult")
    var payload: Payload? = null

    class Payload : BaseResult() {
        /**
         * Stays an empty list when the result omits Content.
         */
        @SerializedName("Content")
        var content: ArrayList<FavouriteAddress> = ArrayList()
    }

    /**
     * False when the response has no GetMapMarkersResult, since payload is then null.
     */
    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        fun perform(responseHandler: ((GetFavouriteAddresses) -> Unit)? = null): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.favouriteAddresses)
                .setBody(mutableMapOf())
                .execute(responseHandler)
    }
}
