/*
 * Parcelable value of challenge parameters, message version, transaction ID and timeout, whose
 * Parcel code @Parcelize generates so it can travel in a Bundle.
 */
package com.talrono.judo3ds2.ui.challenge.model

import android.os.Parcelable
import com.talrono.judo3ds2.transaction.challenge.ChallengeParameters
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class ChallengeExtra(

    val challengeParameters: ChallengeParameters,
    val messageVersion: String,
    val sdkTransactionId: String,
    val timeOut: Int

) : Parcelable
