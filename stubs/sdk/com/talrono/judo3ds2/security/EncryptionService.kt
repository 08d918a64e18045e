// Stand-in for the 3-D Secure 2 SDK core (com.talrono.judo3ds2), which no registry serves:
// the message security of a challenge, through the served nimbus-jose-jwt. The ACS signed content
// is a JWS signed by the key in its x5c or jwk header. Messages are JWE (dir, A128CBC-HS256) under a
// session key from ECDH between the SDK's ephemeral key and the ACS's, run through Concat KDF.
package com.talrono.judo3ds2.security

import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.JWEAlgorithm
import com.nimbusds.jose.JWEHeader
import com.nimbusds.jose.JWEObject
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.DirectDecrypter
import com.nimbusds.jose.crypto.DirectEncrypter
import com.nimbusds.jose.crypto.ECDSAVerifier
import com.nimbusds.jose.crypto.RSASSAVerifier
import com.nimbusds.jose.crypto.impl.ConcatKDF
import com.nimbusds.jose.crypto.impl.ECDH
import com.nimbusds.jose.jwk.ECKey
import com.nimbusds.jose.jwk.RSAKey
import com.nimbusds.jose.util.X509CertUtils
import com.talrono.judo3ds2.JWS_VALIDATION_FAILED
import com.talrono.judo3ds2.SDK_REFERENCE_NUMBER
import com.talrono.judo3ds2.api.fromJson
import com.talrono.judo3ds2.api.model.AcsContent
import com.talrono.judo3ds2.api.model.CRes
import com.talrono.judo3ds2.model.CompletionIndicator
import com.talrono.judo3ds2.ui.challenge.model.ChallengeExtra
import com.talrono.judo3ds2.validateIsEqualTo
import com.talrono.judo3ds2.validateJSONBase64URLEncodedString
import com.talrono.judo3ds2.validateNullOrEmpty
import java.nio.ByteBuffer
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.interfaces.ECPublicKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.ECGenParameterSpec
import java.text.ParseException
import javax.crypto.SecretKey

class EncryptionService(private val sdkKeyPair: KeyPair = sdkEphemeralKeyPair) {

    private var sessionKey: SecretKey? = null

    fun jwsValidateSignature(acsSignedContent: String): AcsContent {
        val jws = JWSObject.parse(acsSignedContent)
        val signerKey = jws.header.x509CertChain?.firstOrNull()?.let { X509CertUtils.parse(it.decode()).publicKey }
            ?: when (val jwk = jws.header.jwk) {
                is ECKey -> jwk.toECPublicKey()
                is RSAKey -> jwk.toRSAPublicKey()
                else -> null
            }
        val verifier = when (signerKey) {
            is ECPublicKey -> ECDSAVerifier(signerKey)
            is RSAPublicKey -> RSASSAVerifier(signerKey)
            else -> throw SecurityException(JWS_VALIDATION_FAILED)
        }
        if (!jws.verify(verifier)) throw SecurityException(JWS_VALIDATION_FAILED)
        return jws.payload.toString().fromJson()
    }

    fun parseKey(acsEphemPubKey: Map<String, Any?>): ECPublicKey = ECKey.parse(acsEphemPubKey).toECPublicKey()

    fun encryptPayload(payload: String, acsPublicKey: ECPublicKey): String {
        val key = sessionKey(acsPublicKey).also { sessionKey = it }
        return JWEObject(JWEHeader(JWEAlgorithm.DIR, EncryptionMethod.A128CBC_HS256), Payload(payload))
            .apply { encrypt(DirectEncrypter(key)) }
            .serialize()
    }

    /** A CRes must be a compact JWE: five parts, each base64url. */
    fun validateCRes(cRes: String) {
        val parts = cRes.split('.')
        if (parts.size != JWE_PARTS) throw ParseException("CRes is not a compact JWE", 0)
        parts.forEach { validateJSONBase64URLEncodedString(it, "CRes") }
    }

    internal fun decryptCRes(cRes: String, extra: ChallengeExtra): CRes {
        val key = checkNotNull(sessionKey) { "No CReq was sent" }
        val decrypted = JWEObject.parse(cRes).apply { decrypt(DirectDecrypter(key)) }.payload.toString().fromJson<CRes>()
        extra.sdkTransactionId.validateIsEqualTo(decrypted.sdkTransID, "sdkTransID")
        validateNullOrEmpty(decrypted.challengeCompletionInd, "challengeCompletionInd")
        if (decrypted.challengeCompletionInd != CompletionIndicator.COMPLETE.value) {
            validateNullOrEmpty(decrypted.acsUiType, "acsUiType")
        }
        return decrypted
    }

    private fun sessionKey(acsPublicKey: ECPublicKey): SecretKey {
        val sharedSecret = ECDH.deriveSharedSecret(acsPublicKey, sdkKeyPair.private, null)
        val otherInfo = lengthPrefixed(ByteArray(0)) + lengthPrefixed(ByteArray(0)) +
            lengthPrefixed(SDK_REFERENCE_NUMBER.toByteArray()) + ByteBuffer.allocate(4).putInt(KEY_BITS).array()
        return ConcatKDF("SHA-256").deriveKey(sharedSecret, KEY_BITS, otherInfo)
    }

    private fun lengthPrefixed(data: ByteArray) = ByteBuffer.allocate(4 + data.size).putInt(data.size).put(data).array()

    companion object {
        private const val JWE_PARTS = 5
        private const val KEY_BITS = 256

        /** The SDK's ephemeral key for this run, whose public half goes to the ACS with the authentication. */
        val sdkEphemeralKeyPair: KeyPair by lazy {
            KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
        }
    }
}
