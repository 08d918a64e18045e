package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AppEvent
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * The events of the user's bookings (status changes, driver details) since a moment.
 */
class GetAppEventsForUser : BaseClass() {

    @SerializedName("GetAppEventsForUserResult")
    var payload: Payload? = null

    class Payload : BaseResult() {
        @SerializedName("Content")
        var content: List<AppEvent>? = null
    }

    val events: List<AppEvent>
        get() = payload?.content ?: emptyList()

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        /** [lastEventUpdate]: epoch milliseconds of the last event already handled. */
        fun perform(lastEventUpdate: Long, responseHandler: ((GetAppEventsForUser) -> Unit)? = null): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.appEventsForUser)
                .setBody(mutableMapOf("lastUpdate" to lastEventUpdate))
                .execute(responseHandler)
    }
}
