/*
 * Requests the vehicle specifications for a cap account from the configured endpoint and parses
 * them into a GetCapVehicleSpecifications. perform sends the account id together with a fixed
 * target agent id and active set to true, and keeps the request in parameters. It downloads on an
 * IO coroutine and delivers the result on the main thread to the handler or, when there is none,
 * to the bus.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.CapVehicleSpecificationsResult
import com.ralvirex.premiumapp3.services.data.GetCapVehicleSpecificationsRequest
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class GetCapVehicleSpecifications : BaseClass()
{
    @SerializedName("GetAppVehicleSpecificationsResult")
    lateinit var payload: CapVehicleSpecificationsResult
    /**
     * Reading this before payload is set throws, so check isSuccess first.
     */
    val capVehicleSpecifications : ArrayList<CapVehicleSpecificationsResult.CapVehicleSpecifications>
        get() = payload.capVehicleSpecifications

    val request: GetCapVehicleSpecificationsRequest
        get() = parameters[REQUEST] as GetCapVehicleSpecificationsRequest

    /**
     * The isInitialized test must come first: && short-circuits, so the later reads of the
     * lateinit payload never run when JSON left it unset. An empty specification list counts as
     * failure even when the status reports success.
     */
    override fun isSuccess(): Boolean = ::payload.isInitialized && payload.isContentInitialised && payload.capVehicleSpecifications.isNotEmpty() && payload.isStatusSuccess

    companion object {
        const val REQUEST = "request"

        private const val CAP_ACCOUNT_ID = "capAccountId"
        private const val TARGET_AGENT_ID = "targetAgentId"
        private const val ACTIVE = "active"

        fun perform(request : GetCapVehicleSpecificationsRequest, responseHandler : ((GetCapVehicleSpecifications) -> Unit)?) : Tasks.Deferred
        {
            // Only capAccountId comes from the request; the other two fields are the same on every
            // call.
            val body = mutableMapOf(CAP_ACCOUNT_ID to request.capAccountId,
                                    TARGET_AGENT_ID to "32079",
                                    ACTIVE to true)
            val parameters = mutableMapOf<String, Any>(REQUEST to request)
            val download = Tasks.Builder().setUrl(AppGlobals.capVehicleSpecifications)
                                    .setBody(body)
                                    .setParameters(parameters)
                                    .build<GetCapVehicleSpecifications>(GetCapVehicleSpecifications::class)
            val deferred = CoroutineScope(Dispatchers.IO).async {
                val bc = download.doInBackground()
                // Deliver the result on the main thread unless the download was cancelled
                withContext(Dispatchers.Main) {
                    if (bc.isCancelled) return@withContext
                    // A null handler makes the elvis fall through to the bus; a given handler
                    // returns Unit, so the bus post is skipped.
                    responseHandler?.invoke(bc as GetCapVehicleSpecifications) ?: Bus.postEvent(bc)
                }
            }
            return Tasks.Deferred(download, deferred)
        }
    }
}
