/*
 * Fetches vehicle markers around a point: perform sends the request's latitude, longitude and
 * radius and keeps the request in the parameters map; the reply nests the list as
 * Content.VehicleMarkers.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.feeddata.VehicleMarker
import com.ralvirex.premiumapp3.services.data.GetVehicleMarkersRequest
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * The vehicles around a point, for the map.
 */
class GetVehicleMarkers : BaseClass() {

    @SerializedName("GetVehicleMarkersResult")
    lateinit var payload: Payload

    class Payload : BaseResult() {
        /**
         * Lateinit: reading it when the result had no Content throws.
         */
        @SerializedName("Content")
        lateinit var content: Content
    }

    class Content {
        /**
         * Empty by default, so a Content without VehicleMarkers gives no markers.
         */
        @SerializedName("VehicleMarkers")
        var vehicleMarkers: List<VehicleMarker> = emptyList()
    }

    val request: GetVehicleMarkersRequest
        get() = parameters[REQUEST] as GetVehicleMarkersRequest

    override fun isSuccess(): Boolean = ::payload.isInitialized && payload.isStatusSuccess

    companion object {
        /**
         * The key only has to match the request getter's lookup.
         */
        private const val REQUEST = "GetVehicleMarkersRequest"

        fun perform(request: GetVehicleMarkersRequest, responseHandler: ((GetVehicleMarkers) -> Unit)? = null): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.vehicleMarkers)
                .setBody(mutableMapOf("latitude" to request.latitude, "longitude" to request.longitude, "radius" to request.radius))
                .setParameters(mutableMapOf(REQUEST to request))
                .execute(responseHandler)
    }
}
