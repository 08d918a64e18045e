/*
 * Parses the Content list into capVehicleSpecifications, each with an id and a name, alongside
 * BaseResult's Info.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The vehicle specifications an account may book. */
class CapVehicleSpecificationsResult : BaseResult() {
    /**
     * This is lateinit: reading it when Content was absent throws, so check isContentInitialised
     * first.
     */
    @SerializedName("Content")
    lateinit var capVehicleSpecifications: ArrayList<CapVehicleSpecifications>

    val isContentInitialised: Boolean
        get() = this::capVehicleSpecifications.isInitialized

    data class CapVehicleSpecifications(
        @SerializedName("SpecificationId") val specificationId: Int = 0,
        @SerializedName("Name") val name: String? = null
    ) : Serializable
}
