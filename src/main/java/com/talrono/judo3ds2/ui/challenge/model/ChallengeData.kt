/*
 * Value holder for challenge and whitelisting entries, an HTML flag and an optional oobContinue.
 */
package com.talrono.judo3ds2.ui.challenge.model

internal data class ChallengeData(
    val challengeDataEntry: String?,
    val whitelistingDataEntry: String?,
    val isHtmlChallenge: Boolean,
    val oobContinue: Boolean?
)
