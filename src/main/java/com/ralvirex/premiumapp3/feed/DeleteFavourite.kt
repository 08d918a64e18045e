/*
 * Sends the favourite's id, a Long, in the body and passes the parsed answer to the handler, which
 * may be null. Success rests only on the status of DeleteFavouriteResult, and the answer is read
 * for no content.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Removes a favourite address.
 */
class DeleteFavourite : BaseClass() {

    @SerializedName("DeleteFavouriteResult")
    var payload: BaseResult? = null

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        fun perform(favouriteId: Long, responseHandler: ((DeleteFavourite) -> Unit)? = null): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.deleteFavourite)
                .setBody(mutableMapOf("favouriteId" to favouriteId))
                .execute(responseHandler)
    }
}
