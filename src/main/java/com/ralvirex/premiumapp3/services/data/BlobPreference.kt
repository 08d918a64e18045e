/*
 * Holds a named setting, mapped by Gson, whose value gains a zip suffix chosen by screen density
 * when it is read for the marker icon URL.
 */
package com.ralvirex.premiumapp3.services.data

import android.util.DisplayMetrics

import com.ralvirex.premiumapp3.ApplicationInstance
import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class BlobPreference : Serializable {
    @SerializedName("Name")
    var name: String? = null

    /**
     * The backing field keeps the raw text; only reads add the suffix, and null stays null.
     */
    @SerializedName("Value")
    var value: String? = null
        get() = field?.let { "$it${getDensity()}" }

    var signature = System.currentTimeMillis()

    // Zip suffix for the vehicle marker icon URL, chosen by screen density.
    private fun getDensity(): String {
        // Example: densityDpi 240 is not below HIGH (240) but is below XHIGH, so the value "icons"
        // reads as "icons/96.zip".
        return if (name == "VehicleMarkerIconUrl") {
            val density = ApplicationInstance.context.resources.displayMetrics.densityDpi
            when {
                density < DisplayMetrics.DENSITY_MEDIUM -> "/48.zip"
                density < DisplayMetrics.DENSITY_HIGH -> "/72.zip"
                density < DisplayMetrics.DENSITY_XHIGH -> "/96.zip"
                density < DisplayMetrics.DENSITY_XXHIGH -> "/144.zip"
                else -> "/192.zip"
            }
        }
        else ""
    }
}
