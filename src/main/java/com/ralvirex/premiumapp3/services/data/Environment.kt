package com.ralvirex.premiumapp3.services.data

import com.google.gson.annotations.SerializedName

/** Which of the payment provider's environments the app pays in. */
enum class Environment {
    @SerializedName("Test") Test,
    @SerializedName("Production") Production
}
