package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/** The details of a dispatched booking's event. */
data class DispatchAppEventDetails(@SerializedName("TrackingLink") val trackingLink: String? = null)
