// Stand-in for the 3-D Secure 2 SDK core (com.talrono.judo3ds2), which no registry serves:
// the challenge request.
package com.talrono.judo3ds2.api.model

import com.talrono.judo3ds2.ui.challenge.model.ChallengeExtra

/** Message extensions this SDK understands; it understands none. */
val RECOGNIZED_MESSAGE_EXTENSIONS: Collection<String> = emptySet()

data class CReq(
    val messageType: String = "CReq",
    val messageVersion: String,
    val sdkTransID: String,
    val acsTransID: String,
    val threeDSServerTransID: String,
    val challengeCancel: String? = null,
    val challengeDataEntry: String? = null,
    val challengeHTMLDataEntry: String? = null,
    val whitelistingDataEntry: String? = null,
    val oobContinue: Boolean? = null,
)

/** A cancel request carries the cancel reason "01" (cancelled by the cardholder) and no answer. */
internal fun buildCReq(
    extra: ChallengeExtra,
    challengeDataEntry: String? = null,
    whitelistingDataEntry: String? = null,
    isCancelRequest: Boolean = false,
    isHtmlChallenge: Boolean = false,
    oobContinue: Boolean? = null,
) = CReq(
    messageVersion = extra.messageVersion,
    sdkTransID = extra.sdkTransactionId,
    acsTransID = extra.challengeParameters.acsTransactionID,
    threeDSServerTransID = extra.challengeParameters.threeDSServerTransactionID,
    challengeCancel = if (isCancelRequest) "01" else null,
    challengeDataEntry = challengeDataEntry.takeUnless { isCancelRequest || isHtmlChallenge },
    challengeHTMLDataEntry = challengeDataEntry.takeIf { !isCancelRequest && isHtmlChallenge },
    whitelistingDataEntry = whitelistingDataEntry.takeUnless { isCancelRequest },
    oobContinue = oobContinue.takeUnless { isCancelRequest },
)
