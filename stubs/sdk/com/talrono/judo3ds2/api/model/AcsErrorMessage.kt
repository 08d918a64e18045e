// Stand-in for the 3-D Secure 2 SDK core (com.talrono.judo3ds2), which no registry serves:
// a 3-D Secure error message, sent to or received from the ACS.
package com.talrono.judo3ds2.api.model

import com.talrono.judo3ds2.exception.AcsErrorMessageException
import com.talrono.judo3ds2.ui.challenge.model.ChallengeExtra

data class AcsErrorMessage(
    val messageType: String = "Erro",
    val messageVersion: String? = null,
    val sdkTransID: String = "",
    val acsTransID: String? = null,
    val threeDSServerTransID: String? = null,
    val errorCode: String = "",
    val errorDescription: String = "",
    val errorDetail: String? = null,
    val errorComponent: String = "C",
    val errorMessageType: String = "CRes",
)

internal fun buildErrorMessage(extra: ChallengeExtra, e: AcsErrorMessageException) = AcsErrorMessage(
    messageVersion = extra.messageVersion,
    sdkTransID = extra.sdkTransactionId,
    acsTransID = extra.challengeParameters.acsTransactionID,
    threeDSServerTransID = extra.challengeParameters.threeDSServerTransactionID,
    errorCode = e.errorCode,
    errorDescription = e.errorDescription,
    errorDetail = e.errorDetail,
)
