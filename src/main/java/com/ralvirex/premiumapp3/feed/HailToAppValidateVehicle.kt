/*
 * Checks a hailed taxi's registration; the server answers with the vehicle's registration in
 * Content, and success requires both a success status and that Content.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Hail to app: checks the registration of the taxi the user has hailed.
 */
class HailToAppValidateVehicle : BaseClass() {

    class Vehicle {
        @SerializedName("VehicleRegistrationNumber") var registration: String? = null
    }

    class Result : BaseResult() {
        @SerializedName("Content") var content: Vehicle? = null
    }

    @SerializedName("HailToAppValidateVehicleResult")
    var payload: Result? = null

    /**
     * A success status with no Content still counts as failure.
     */
    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true && payload?.content != null

    companion object {
        /**
         * Sends the registration under vehicleRegistration, the same key HailToAppSearchOffer
         * uses.
         */
        fun perform(registration: String, responseHandler: ((HailToAppValidateVehicle) -> Unit)? = null): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.hailToAppValidateVehicle)
                .setBody(mutableMapOf("vehicleRegistration" to registration))
                .execute(responseHandler)
    }
}
