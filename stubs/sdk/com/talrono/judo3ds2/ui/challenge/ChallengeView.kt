// Stand-in for the 3-D Secure 2 SDK core (com.talrono.judo3ds2), which no registry serves:
// what a challenge shows, and the presenter's events and the user's actions.
package com.talrono.judo3ds2.ui.challenge

import com.talrono.judo3ds2.api.model.CRes
import com.talrono.judo3ds2.transaction.challenge.ErrorMessage
import com.talrono.judo3ds2.ui.challenge.model.ChallengeData
import com.talrono.judo3ds2.ui.challenge.model.ChallengeExtra

internal interface ChallengeView {
    fun navigate(cRes: CRes, extra: ChallengeExtra)
    fun cancelled()
    fun runtimeError(message: String)
    fun protocolError(sdkTransactionId: String, errorMessage: ErrorMessage)
    fun challengeCompleted(sdkTransId: String, transStatus: String?)
    fun timedOut()
}

internal sealed class ChallengeEvent {
    data class Navigate(val cRes: CRes) : ChallengeEvent()
    object Cancelled : ChallengeEvent()
    data class RuntimeError(val message: String, val errorCode: String? = null) : ChallengeEvent()
    data class ProtocolError(val sdkTransactionId: String, val errorMessage: ErrorMessage) : ChallengeEvent()
    data class Succeeded(val sdkTransId: String, val transStatus: String?) : ChallengeEvent()
    object TimedOut : ChallengeEvent()
}

internal sealed class ChallengeAction {
    data class Submit(val submitChallengeData: ChallengeData) : ChallengeAction()
    object Cancel : ChallengeAction()
    object Resend : ChallengeAction()
    object Timeout : ChallengeAction()
}
