// Stand-in for the card payment SDK (com.talrono.judokit, not served by any registry). Billing is not
// rebuilt: every transaction is declined, unless a test has called approveForTest(true); then it is
// approved with a receipt made from the transaction's own details. After a test's call to
// challengeForTest(true), a transaction first asks the gateway's 3-D Secure server (the base URL the
// premiumapp3.backend system property names) to authenticate the cardholder and runs the challenge it
// answers in the 3-D Secure 2 ChallengeActivity; only an authenticated cardholder goes on to that answer.
package com.talrono.judokit.android.service

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity
import com.nimbusds.jose.jwk.Curve
import com.nimbusds.jose.jwk.ECKey
import com.talrono.judo3ds2.SDK_REFERENCE_NUMBER
import com.talrono.judo3ds2.api.fromJson
import com.talrono.judo3ds2.api.toJson
import com.talrono.judo3ds2.security.EncryptionService
import com.talrono.judo3ds2.transaction.challenge.ChallengeParameters
import com.talrono.judo3ds2.ui.challenge.ChallengeActivity
import com.talrono.judo3ds2.ui.challenge.model.ChallengeExtra
import com.talrono.judokit.android.Judo
import com.talrono.judokit.android.model.JudoError
import com.talrono.judokit.android.model.JudoPaymentResult
import com.talrono.judokit.android.model.JudoResult
import com.talrono.judokit.android.model.TransactionDetails
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.lang.ref.WeakReference
import java.security.interfaces.ECPublicKey
import java.util.UUID

class CardTransactionManager private constructor() {

    private val handler = Handler(Looper.getMainLooper())
    private val listeners = mutableSetOf<CardTransactionManagerResultListener>()
    private var judo: Judo? = null
    private var activity = WeakReference<FragmentActivity>(null)

    fun configureWith(judo: Judo) {
        this.judo = judo
    }

    fun registerResultListener(listener: CardTransactionManagerResultListener) {
        listeners += listener
    }

    fun unRegisterResultListener(listener: CardTransactionManagerResultListener) {
        listeners -= listener
    }

    fun check(details: TransactionDetails, caller: String) = perform("CheckCard", details)
    fun save(details: TransactionDetails, caller: String) = perform("Save", details)
    fun register(details: TransactionDetails, caller: String) = perform("Register", details)
    fun preAuthWithToken(details: TransactionDetails, caller: String) = perform("PreAuth", details)
    fun paymentWithToken(details: TransactionDetails, caller: String) = perform("Payment", details)

    private fun perform(type: String, details: TransactionDetails) {
        val judo = checkNotNull(judo) { "configureWith must be called first" }
        if (challenges) authenticate(judo, type, details) else complete(judo, type, details)
    }

    private fun complete(judo: Judo, type: String, details: TransactionDetails) = answer(
        if (approves) {
            JudoPaymentResult.Success(
                JudoResult(
                    receiptId = UUID.randomUUID().toString(),
                    type = type,
                    amount = judo.amount?.amount,
                    currency = judo.amount?.currency?.name,
                    yourConsumerReference = judo.reference?.consumerReference,
                    yourPaymentReference = judo.reference?.paymentReference,
                    cardToken = details.cardToken ?: UUID.randomUUID().toString(),
                    lastFour = details.cardNumber?.takeLast(4),
                    endDate = details.expirationDate,
                    cardType = details.cardType?.typeId,
                )
            )
        } else {
            JudoPaymentResult.Error(JudoError(DECLINED, "Card declined"))
        }
    )

    private fun answer(result: JudoPaymentResult) {
        handler.post { listeners.toList().forEach { it.onCardTransactionResult(result) } }
    }

    /** What the 3-D Secure server answers an authentication with: the challenge to run. */
    private class Authentication(val acsTransID: String, val threeDSServerTransID: String, val acsSignedContent: String)

    /** Sends the SDK's ephemeral key to the 3-D Secure server, which answers with the ACS's challenge. */
    private fun authenticate(judo: Judo, type: String, details: TransactionDetails) {
        val gateway = System.getProperty(GATEWAY_PROPERTY) ?: return answer(JudoPaymentResult.Error(JudoError(ERROR, "No gateway")))
        val sdkTransID = UUID.randomUUID().toString()
        val sdkKey = ECKey.Builder(Curve.P_256, EncryptionService.sdkEphemeralKeyPair.public as ECPublicKey).build()
        val body = mapOf(
            "sdkTransID" to sdkTransID, "messageVersion" to MESSAGE_VERSION, "sdkReferenceNumber" to SDK_REFERENCE_NUMBER,
            "sdkEphemPubKey" to sdkKey.toJSONObject(), "purchaseAmount" to judo.amount?.amount,
        ).toJson()
        val request = Request.Builder().url("$gateway/3ds2/authentications")
            .post(body.toRequestBody("application/json".toMediaType())).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = answer(JudoPaymentResult.Error(JudoError(ERROR, e.message)))

            override fun onResponse(call: Call, response: Response) {
                val authentication = response.use { if (it.isSuccessful) it.body?.string()?.fromJson<Authentication>() else null }
                    ?: return answer(JudoPaymentResult.Error(JudoError(ERROR, "Authentication failed")))
                handler.post { challenge(judo, type, details, sdkTransID, authentication) }
            }
        })
    }

    /** Runs the challenge in ChallengeActivity; an authenticated cardholder ("Y") goes on to the transaction. */
    private fun challenge(judo: Judo, type: String, details: TransactionDetails, sdkTransID: String, authentication: Authentication) {
        val activity = activity.get() ?: return answer(JudoPaymentResult.Error(JudoError(ERROR, "No activity")))
        val extra = ChallengeExtra(
            ChallengeParameters(authentication.acsSignedContent, authentication.acsTransID, authentication.threeDSServerTransID),
            MESSAGE_VERSION, sdkTransID, judo.threeDSTwoMaxTimeout,
        )
        lateinit var launcher: ActivityResultLauncher<Intent>
        launcher = activity.activityResultRegistry.register(sdkTransID, ActivityResultContracts.StartActivityForResult()) {
            launcher.unregister()
            when (it.resultCode) {
                Activity.RESULT_OK -> if (it.data?.getStringExtra(ChallengeActivity.EXTRA_TRANS_STATUS) == "Y") {
                    complete(judo, type, details)
                } else {
                    answer(JudoPaymentResult.Error(JudoError(DECLINED, "Card authentication failed")))
                }
                Activity.RESULT_CANCELED -> answer(JudoPaymentResult.UserCancelled)
                else -> answer(JudoPaymentResult.Error(JudoError(ERROR, it.data?.getStringExtra(ChallengeActivity.EXTRA_ERROR))))
            }
        }
        launcher.launch(Intent(activity, ChallengeActivity::class.java).putExtra(ChallengeActivity.CHALLENGE_EXTRA_KEY, extra))
    }

    companion object {
        private const val DECLINED = 7
        private const val ERROR = 1
        private const val MESSAGE_VERSION = "2.2.0"
        private const val GATEWAY_PROPERTY = "premiumapp3.backend"
        private val instance = CardTransactionManager()
        private val client = OkHttpClient()

        /** True only after a test's own call to approveForTest(true). */
        internal var approves = false
            private set

        /** True only after a test's own call to challengeForTest(true). */
        internal var challenges = false
            private set

        @JvmStatic
        fun getInstance(activity: FragmentActivity): CardTransactionManager = instance.also { it.activity = WeakReference(activity) }

        @VisibleForTesting
        @JvmStatic
        fun approveForTest(approve: Boolean) {
            approves = approve
        }

        @VisibleForTesting
        @JvmStatic
        fun challengeForTest(challenge: Boolean) {
            challenges = challenge
        }
    }
}
