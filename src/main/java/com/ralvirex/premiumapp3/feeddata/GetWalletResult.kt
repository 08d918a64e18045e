/*
 * Holds the wallet content inside the result wrapper. The content is lateinit, so check before
 * reading it.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/** The user's wallet. */
class GetWalletResult : BaseResult() {
    @SerializedName("Content")
    lateinit var content: GetMyWalletContent

    val isContentInitialised: Boolean
        get() = this::content.isInitialized
}
