// Stand-in for the card payment SDK (com.talrono.judokit, not served by any registry). Billing is not
// rebuilt: every transaction is declined, unless a test has called approveForTest(true); then it is
// approved with a receipt made from the transaction's own details.
package com.talrono.judokit.android.service

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity
import com.talrono.judokit.android.Judo
import com.talrono.judokit.android.model.JudoError
import com.talrono.judokit.android.model.JudoPaymentResult
import com.talrono.judokit.android.model.JudoResult
import com.talrono.judokit.android.model.TransactionDetails
import java.util.UUID

class CardTransactionManager private constructor() {

    private val handler = Handler(Looper.getMainLooper())
    private val listeners = mutableSetOf<CardTransactionManagerResultListener>()
    private var judo: Judo? = null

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
        val result = if (approves) {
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
        handler.post { listeners.toList().forEach { it.onCardTransactionResult(result) } }
    }

    companion object {
        private const val DECLINED = 7
        private val instance = CardTransactionManager()

        /** True only after a test's own call to approveForTest(true). */
        internal var approves = false
            private set

        @JvmStatic
        fun getInstance(activity: FragmentActivity): CardTransactionManager = instance

        @VisibleForTesting
        @JvmStatic
        fun approveForTest(approve: Boolean) {
            approves = approve
        }
    }
}
