/*
 * Runs one encrypted challenge exchange between a view and an ACS server. At start-up it checks
 * the signature on the signed ACS content, takes the ACS URL and ephemeral public key from it, and
 * posts the first challenge request. Each outgoing payload (requests, cancels and error messages)
 * is encrypted to that key and posted to that URL. Each reply is validated and decrypted into the
 * next screen, a completion, or an error. All outcomes reach the view as ChallengeEvent values
 * through the private send overload, while view actions enter through the public one.
 */
package com.talrono.judo3ds2.ui.challenge

import com.talrono.judo3ds2.api.ApiCallback
import com.talrono.judo3ds2.api.ApiService
import com.talrono.judo3ds2.api.fromJson
import com.talrono.judo3ds2.api.toJson
import com.talrono.judo3ds2.api.model.AcsContent
import com.talrono.judo3ds2.api.model.AcsErrorMessage
import com.talrono.judo3ds2.api.model.buildErrorMessage
import com.talrono.judo3ds2.api.model.CReq
import com.talrono.judo3ds2.api.model.buildCReq
import com.talrono.judo3ds2.exception.ACSTimeoutException
import com.talrono.judo3ds2.exception.AcsErrorMessageException
import com.talrono.judo3ds2.exception.ProtocolErrorException
import com.talrono.judo3ds2.model.CompletionIndicator
import com.talrono.judo3ds2.security.EncryptionService
import com.talrono.judo3ds2.transaction.challenge.ErrorMessage
import com.talrono.judo3ds2.ui.challenge.model.ChallengeExtra
import java.net.SocketTimeoutException
import java.security.interfaces.ECPublicKey

/**
 * Building the presenter starts the exchange right away, because the init block posts the first
 * request, so the view must be ready for callbacks from that moment.
 */
internal class ChallengePresenter(
    private val view: ChallengeView,
    private val apiService: ApiService,
    private val encryptionService: EncryptionService,
    private val challengeExtra: ChallengeExtra
) {

    /**
     * This key is parsed from the signed content, and every outgoing payload is encrypted to it.
     */
    private lateinit var acsPublicKey: ECPublicKey
    /**
     * This is the content that passed signature validation, and its acsURL is the target of every
     * post.
     */
    private lateinit var jwsPayload: AcsContent

    init {
        try {
            // The signature is checked before the key inside is used, so a failed check throws
            // straight to the catch and nothing is posted.
            jwsPayload = encryptionService.jwsValidateSignature(
                challengeExtra.challengeParameters.acsSignedContent
            )

            acsPublicKey = encryptionService.parseKey(jwsPayload.acsEphemPubKey)

            // The first request is built only from challengeExtra, with no user entry.
            postChallenge(buildCReq(challengeExtra))
        } catch (e: Exception) {
            // An exception from validation, key parsing or encryption becomes a runtime error,
            // with fallback text when its message is null.
            send(ChallengeEvent.RuntimeError(e.message ?: "Encryption/Decryption failed"))
        }
    }

    private fun postChallenge(cReq: CReq): Unit =
        encryptionService.encryptPayload(cReq.toJson(), acsPublicKey)
            .let { encryptedPayload ->
                apiService.postChallenge(
                    encryptedPayload,
                    jwsPayload.acsURL,
                    { result ->
                        when (result) {
                            is ApiCallback.OnResponse -> result.handleOnResponse()
                            is ApiCallback.OnFailure -> {
                                // A socket timeout is reported to the ACS as an error message
                                // through submitError, and the event the view gets depends on
                                // whether that exception is a ProtocolErrorException.
                                if (result.exception is SocketTimeoutException) {
                                    submitError(ACSTimeoutException())
                                } else {
                                    send(ChallengeEvent.RuntimeError(result.exception.message ?: "ACS communication failed"))
                                }
                            }
                        }
                    }
                )
            }

    /**
     * Any response to the cancel request counts as cancelled, and its body is never read.
     */
    private fun submitCancel(): Unit =
        buildCReq(challengeExtra, isCancelRequest = true)
            .run { encryptionService.encryptPayload(toJson(), acsPublicKey) }
            .let { payload ->
                apiService.postChallenge(
                    payload,
                    jwsPayload.acsURL,
                    { result ->
                        when (result) {
                            is ApiCallback.OnResponse -> send(ChallengeEvent.Cancelled)
                            is ApiCallback.OnFailure ->
                                send(ChallengeEvent.RuntimeError(result.exception.message ?: "ACS communication failed"))
                        }
                    }
                )
            }

    /**
     * The event is chosen before posting, so the same event reaches the view whether the post
     * succeeds or fails.
     */
    private fun submitError(acsError: AcsErrorMessageException): Unit =
        buildErrorMessage(challengeExtra, acsError)
            .run { encryptionService.encryptPayload(toJson(), acsPublicKey) }
            .let { payload ->

                val errorEvent = if (acsError is ProtocolErrorException) {
                    ChallengeEvent.ProtocolError(
                        challengeExtra.sdkTransactionId,
                        ErrorMessage(acsError)
                    )
                } else {
                    // Errors that are not protocol errors reach the view as runtime errors
                    // carrying the exception's description and code.
                    ChallengeEvent.RuntimeError(acsError.errorDescription, acsError.errorCode)
                }

                // the error event is reported whatever the ACS answers
                apiService.postChallenge(
                    payload,
                    jwsPayload.acsURL,
                    { send(errorEvent) }
                )
            }

    /**
     * A timeout on the SDK side is sent to the ACS as an ACS-timeout error message, and only a
     * response to that post yields TimedOut.
     */
    private fun submitSDKTimeout(): Unit =
        buildErrorMessage(challengeExtra, ACSTimeoutException())
            .run { encryptionService.encryptPayload(toJson(), acsPublicKey) }
            .let { payload ->
                apiService.postChallenge(
                    payload,
                    jwsPayload.acsURL,
                    { result ->
                        when (result) {
                            is ApiCallback.OnResponse -> send(ChallengeEvent.TimedOut)
                            is ApiCallback.OnFailure ->
                                send(ChallengeEvent.RuntimeError(result.exception.message ?: "ACS communication failed"))
                        }
                    }
                )
            }

    /**
     * This is the entry point for view actions. Submit turns the entered data into a new request,
     * and Resend does nothing.
     */
    fun send(action: ChallengeAction): Unit = when (action) {
        is ChallengeAction.Submit -> postChallenge(
            buildCReq(
                challengeExtra,
                action.submitChallengeData.challengeDataEntry,
                action.submitChallengeData.whitelistingDataEntry,
                isHtmlChallenge = action.submitChallengeData.isHtmlChallenge,
                oobContinue = action.submitChallengeData.oobContinue
            )
        )
        ChallengeAction.Cancel -> submitCancel()
        is ChallengeAction.Resend -> Unit
        ChallengeAction.Timeout -> submitSDKTimeout()
    }

    /**
     * Each event maps to exactly one view callback.
     */
    private fun send(event: ChallengeEvent): Unit = when (event) {
        is ChallengeEvent.Navigate -> view.navigate(event.cRes, challengeExtra)
        is ChallengeEvent.Cancelled -> view.cancelled()
        is ChallengeEvent.RuntimeError -> view.runtimeError(event.message)
        is ChallengeEvent.ProtocolError -> view.protocolError(event.sdkTransactionId, event.errorMessage)
        is ChallengeEvent.Succeeded -> view.challengeCompleted(event.sdkTransId, event.transStatus)
        is ChallengeEvent.TimedOut -> view.timedOut()
    }

    /**
     * A null body ends the exchange with a runtime error.
     */
    private fun ApiCallback.OnResponse.handleOnResponse() {
        val cRes = body

        if (cRes != null) {
            try {

                // Validation runs before decryption, and a throw from either goes to
                // handleAcsException with the raw body.
                encryptionService.validateCRes(cRes)

                val cResData = encryptionService.decryptCRes(cRes, challengeExtra)

                // Only the COMPLETE value finishes the challenge, and any other indicator shows
                // the next challenge screen.
                if (cResData.challengeCompletionInd == CompletionIndicator.COMPLETE.value) {
                    send(ChallengeEvent.Succeeded(cResData.sdkTransID, cResData.transStatus))
                } else {
                    // from user perspective, have to be able to display next challenge screen
                    send(ChallengeEvent.Navigate(cResData))
                }
            } catch (e: Exception) {
                handleAcsException(cRes, e)
            }
        } else {
            send(ChallengeEvent.RuntimeError("CRes is empty"))
        }
    }

    /**
     * An AcsErrorMessageException is reported back to the ACS. Any other failure is handled by
     * trying to read the raw body as an unencrypted ACS error message.
     */
    private fun handleAcsException(cRes: String, e: Exception) {
        if (e is AcsErrorMessageException) submitError(e)
        else {
            try {
                // A body that parses as an AcsErrorMessage becomes a protocol error under that
                // message's own sdkTransID.
                cRes.fromJson<AcsErrorMessage>()
                    .let { acsErrorMessageJson ->
                        send(
                            ChallengeEvent.ProtocolError(
                                acsErrorMessageJson.sdkTransID,
                                ErrorMessage(acsErrorMessageJson)
                            )
                        )
                    }
            } catch (e: Exception) {
                // The body is neither a valid challenge response nor a readable error message.
                send(ChallengeEvent.RuntimeError("CRes decryption failed"))
            }
        }
    }
}
