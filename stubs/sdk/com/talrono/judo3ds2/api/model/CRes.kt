// Stand-in for the 3-D Secure 2 SDK core (com.talrono.judo3ds2), which no registry serves:
// the challenge response: what the next challenge screen shows, or the outcome.
package com.talrono.judo3ds2.api.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CRes(
    val messageType: String = "",
    val messageVersion: String? = null,
    val sdkTransID: String = "",
    val acsTransID: String? = null,
    val acsUiType: String? = null,
    val acsHTML: String = "",
    val acsHTMLRefresh: String? = null,
    val challengeCompletionInd: String? = null,
    val challengeInfoHeader: String? = null,
    val challengeInfoLabel: String? = null,
    val challengeInfoText: String? = null,
    val challengeSelectInfo: List<Map<String, String>>? = null,
    val resendInformationLabel: String? = null,
    val submitAuthenticationLabel: String? = null,
    val transStatus: String? = null,
) : Parcelable
