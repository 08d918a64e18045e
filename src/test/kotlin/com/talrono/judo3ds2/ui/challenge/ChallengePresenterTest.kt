/*
 * Runs a challenge presenter against a local HTTP server that plays the ACS, and checks that the
 * CRes it sends back reaches the view's navigate callback. The server keeps each raw request body
 * and answers with a CRes encrypted by an EncryptionService built on the ACS ephemeral key pair,
 * using the SDK's public key. The signed content given to the presenter carries the server's URL
 * and that ephemeral public key, and is signed with a separate ACS key. The test then pumps the
 * main looper until the view has been called.
 */
package com.talrono.judo3ds2.ui.challenge

import android.app.Application
import android.os.Looper
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.ECDSASigner
import com.nimbusds.jose.jwk.Curve
import com.nimbusds.jose.jwk.gen.ECKeyGenerator
import com.sun.net.httpserver.HttpServer
import com.talrono.judo3ds2.api.ApiService
import com.talrono.judo3ds2.api.model.CRes
import com.talrono.judo3ds2.api.toJson
import com.talrono.judo3ds2.security.EncryptionService
import com.talrono.judo3ds2.transaction.challenge.ChallengeParameters
import com.talrono.judo3ds2.transaction.challenge.ErrorMessage
import com.talrono.judo3ds2.ui.challenge.model.ChallengeExtra
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.security.interfaces.ECPublicKey

/** A challenge against an ACS on this machine: the signed content, the encrypted CReq and the CRes it answers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChallengePresenterTest {

    /**
     * Port 0 lets the system choose a free port, which the test reads back from server.address
     * when it builds the ACS URL.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val calls = mutableListOf<String>()
    private var shown: CRes? = null

    /**
     * navigate stores the CRes in shown, and every other callback adds a line to calls, so any
     * outcome other than a next screen shows up in calls.
     */
    private val view = object : ChallengeView {
        override fun navigate(cRes: CRes, extra: ChallengeExtra) { shown = cRes }
        override fun cancelled() { calls += "cancelled" }
        override fun runtimeError(message: String) { calls += "runtimeError: $message" }
        override fun protocolError(sdkTransactionId: String, errorMessage: ErrorMessage) { calls += "protocolError" }
        override fun challengeCompleted(sdkTransId: String, transStatus: String?) { calls += "completed" }
        override fun timedOut() { calls += "timedOut" }
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun aCResFromTheAcsIsShownAsTheNextScreen() {
        val sdkKey = ECKeyGenerator(Curve.P_256).generate()
        val acsEphemeralKey = ECKeyGenerator(Curve.P_256).generate()
        val acsSigningKey = ECKeyGenerator(Curve.P_256).generate()
        val acs = EncryptionService(acsEphemeralKey.toKeyPair())
        val requests = mutableListOf<String>()
        server.createContext("/challenge") { exchange ->
            requests += exchange.requestBody.readBytes().decodeToString()
            val cRes = CRes(
                messageType = "CRes", sdkTransID = "sdk-tx-1", acsUiType = "01", challengeCompletionInd = "N",
                challengeInfoLabel = "Code sent by text", resendInformationLabel = "Send again",
            )
            val body = acs.encryptPayload(cRes.toJson(), sdkKey.toECPublicKey()).toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // An ES256 JWS whose header carries the signing key's public JWK, and whose payload names
        // the ACS URL and the ephemeral public key.
        val signedContent = JWSObject(
            JWSHeader.Builder(JWSAlgorithm.ES256).jwk(acsSigningKey.toPublicJWK()).build(),
            Payload(mapOf("acsURL" to "http://127.0.0.1:${server.address.port}/challenge",
                "acsEphemPubKey" to acsEphemeralKey.toPublicJWK().toJSONObject()).toJson())
        ).apply { sign(ECDSASigner(acsSigningKey)) }.serialize()
        val extra = ChallengeExtra(ChallengeParameters(signedContent, "acs-tx-1", "ds-tx-1"), "2.2.0", "sdk-tx-1", 5)

        ChallengePresenter(view, ApiService(), EncryptionService(sdkKey.toKeyPair()), extra)
        // Each of at most 100 rounds runs the queued main-looper tasks and, until a callback is
        // recorded, sleeps 50 ms, so the server thread has about 5 s in all.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shown != null || calls.isNotEmpty()) return@repeat
            Thread.sleep(50)
        }

        // calls is checked first, so a runtime or protocol error shows in the failure message.
        assertEquals(emptyList<String>(), calls)
        assertEquals("Code sent by text", shown?.challengeInfoLabel)
        assertEquals(1, requests.size)
        // A JWE in compact form has five parts separated by dots.
        assertTrue("the CReq is sent as a compact JWE", requests.single().split('.').size == 5)
    }
}
