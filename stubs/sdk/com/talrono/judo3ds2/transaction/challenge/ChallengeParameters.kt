// Stand-in for the 3-D Secure 2 SDK core (com.talrono.judo3ds2), which no registry serves:
// what the 3-D Secure server returned for the challenge.
package com.talrono.judo3ds2.transaction.challenge

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChallengeParameters(
    val acsSignedContent: String,
    val acsTransactionID: String,
    val threeDSServerTransactionID: String,
    val acsRefNumber: String? = null,
) : Parcelable
