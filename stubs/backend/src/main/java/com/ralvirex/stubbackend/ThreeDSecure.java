// Stand-in backend (see StubBackend): the card gateway's 3-D Secure 2 server and the issuer's ACS, which
// the card SDK stand-in reaches when a test makes it ask for a challenge. The authentication answers a
// challenge: an ephemeral ACS key and the ACS URL, signed (ES256, key in the jwk header). The ACS reads
// each CReq (JWE dir/A128CBC-HS256 under the ECDH + Concat KDF session key), sends the cardholder a
// one-time code (StubBackend.lastIssuedCode) and answers with an encrypted CRes: the code screen, then
// the outcome (transStatus Y when the code is right, N otherwise or when cancelled).
package com.ralvirex.stubbackend;

import static com.ralvirex.stubbackend.StubBackend.map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.DirectDecrypter;
import com.nimbusds.jose.crypto.DirectEncrypter;
import com.nimbusds.jose.crypto.ECDSASigner;
import com.nimbusds.jose.crypto.impl.ConcatKDF;
import com.nimbusds.jose.crypto.impl.ECDH;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.jwk.gen.ECKeyGenerator;
import com.ralvirex.stubbackend.StubBackend.Raw;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import javax.crypto.SecretKey;

final class ThreeDSecure {
    private static final int KEY_BITS = 256;

    /** One challenge: the SDK's transaction, its session key and whether the code screen was shown. */
    private static final class Challenge {
        final String sdkTransID;
        final String threeDSServerTransID = UUID.randomUUID().toString();
        final String messageVersion;
        final SecretKey sessionKey;
        boolean codeSent;

        Challenge(String sdkTransID, String messageVersion, SecretKey sessionKey) {
            this.sdkTransID = sdkTransID;
            this.messageVersion = messageVersion;
            this.sessionKey = sessionKey;
        }
    }

    private ThreeDSecure() {
    }

    static void register(StubBackend b) {
        Store s = b.store;
        Map<String, Challenge> challenges = new HashMap<>();   // ACS transaction id -> challenge
        ECKey signingKey;
        try {
            signingKey = new ECKeyGenerator(Curve.P_256).generate();
        } catch (com.nimbusds.jose.JOSEException e) {
            throw new IllegalStateException(e);
        }

        b.gateway("/3ds2/authentications", r -> {
            JsonObject sdkKey = r.obj("sdkEphemPubKey");
            if (sdkKey == null || r.str("sdkTransID") == null) return new Raw(400, map("error", "sdkTransID and sdkEphemPubKey are required"));
            ECKey acsKey = new ECKeyGenerator(Curve.P_256).generate();
            SecretKey sessionKey = sessionKey(ECKey.parse(sdkKey.toString()), acsKey, r.str("sdkReferenceNumber", ""));
            String acsTransID = UUID.randomUUID().toString();
            Challenge c = new Challenge(r.str("sdkTransID"), r.str("messageVersion", "2.2.0"), sessionKey);
            challenges.put(acsTransID, c);
            JWSObject signed = new JWSObject(new JWSHeader.Builder(JWSAlgorithm.ES256).jwk(signingKey.toPublicJWK()).build(),
                    new Payload(StubBackend.GSON.toJson(map("acsURL", r.baseUrl + "/3ds2/acs/" + acsTransID,
                            "acsEphemPubKey", acsKey.toPublicJWK().toJSONObject()))));
            signed.sign(new ECDSASigner(signingKey));
            return new Raw(200, map("transStatus", "C", "acsTransID", acsTransID,
                    "threeDSServerTransID", c.threeDSServerTransID, "acsSignedContent", signed.serialize()));
        });
        b.gateway("/3ds2/acs", r -> {
            String acsTransID = r.op.substring("/3ds2/acs/".length());
            Challenge c = challenges.get(acsTransID);
            if (c == null) return new Raw(404, map("error", "no such challenge"));
            JWEObject jwe = JWEObject.parse(new String(r.raw, StandardCharsets.UTF_8));
            jwe.decrypt(new DirectDecrypter(c.sessionKey));
            JsonObject cReq = JsonParser.parseString(jwe.getPayload().toString()).getAsJsonObject();
            String target = "3ds:" + acsTransID;
            Map<String, Object> cRes = map("messageType", "CRes", "messageVersion", c.messageVersion, "sdkTransID", c.sdkTransID,
                    "acsTransID", acsTransID);
            boolean ended = !"CReq".equals(cReq.get("messageType").getAsString()) || cReq.has("challengeCancel");
            if (!ended && !c.codeSent) {
                s.issueCode(target);
                c.codeSent = true;
                cRes.putAll(map("acsUiType", "01", "challengeCompletionInd", "N", "challengeInfoHeader", "Purchase authentication",
                        "challengeInfoText", "Enter the code we sent to your phone", "challengeInfoLabel", "Code",
                        "submitAuthenticationLabel", "Submit"));
            } else {
                String entry = cReq.has("challengeDataEntry") ? cReq.get("challengeDataEntry").getAsString() : null;
                boolean authenticated = !ended && entry != null && s.checkCode(target, entry) == null;
                challenges.remove(acsTransID);
                cRes.putAll(map("challengeCompletionInd", "Y", "transStatus", authenticated ? "Y" : "N"));
            }
            JWEObject answer = new JWEObject(new JWEHeader(JWEAlgorithm.DIR, EncryptionMethod.A128CBC_HS256),
                    new Payload(StubBackend.GSON.toJson(cRes)));
            answer.encrypt(new DirectEncrypter(c.sessionKey));
            return answer.serialize();
        });
    }

    /** ECDH between the SDK's and the ACS's ephemeral keys, through Concat KDF with the SDK reference number. */
    private static SecretKey sessionKey(ECKey sdkKey, ECKey acsKey, String sdkReferenceNumber) throws Exception {
        SecretKey shared = ECDH.deriveSharedSecret(sdkKey.toECPublicKey(), acsKey.toECPrivateKey(), null);
        byte[] reference = sdkReferenceNumber.getBytes(StandardCharsets.UTF_8);
        byte[] otherInfo = ByteBuffer.allocate(16 + reference.length)
                .putInt(0).putInt(0).putInt(reference.length).put(reference).putInt(KEY_BITS).array();
        return new ConcatKDF("SHA-256").deriveKey(shared, KEY_BITS, otherInfo);
    }
}
