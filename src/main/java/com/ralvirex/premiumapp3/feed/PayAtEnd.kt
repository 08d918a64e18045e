/*
 * Submits payment for a finished booking: perform builds the body from the booking id, screen
 * size, payment method and tip, adds cv2 only when given, and sends it with a long timeout and no
 * retry; the reply's Content is a PayAtEndResult.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.feeddata.PayAtEndResult
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Pays a finished journey (and its tip) with the chosen method; the answer may ask for a 3-D Secure
 * page or an in-app purchase first.
 */
class PayAtEnd : BaseClass() {

    @SerializedName("SubmitPayAtEndPaymentRequestResult")
    lateinit var payload: Payload

    class Payload : BaseResult() {
        @SerializedName("Content")
        lateinit var content: PayAtEndResult
    }

    /**
     * The as String? cast accepts null, which is what perform stores when no cv2 was given.
     */
    val cv2: String?
        get() = parameters[CV2] as String?

    override fun isSuccess(): Boolean = ::payload.isInitialized && payload.isStatusSuccess

    companion object {
        private const val CV2 = "cv2"

        fun perform(bookingId: Int, browserHeight: Int, browserWidth: Int, paymentMethod: PaymentMethod, cv2: String?, tip: BigDecimal): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>(
                "bookingId" to bookingId,
                "browserScreenHeight" to browserHeight,
                "browserScreenWidth" to browserWidth,
                "paymentMethod" to paymentMethod,
                "tip" to tip,
            )
            // Without a cv2 the body has no cv2 key at all, while the parameters map below always
            // receives a CV2 entry.
            if (cv2 != null) body[CV2] = cv2
            // Retrying is off so a payment that timed out after reaching the server is not sent a
            // second time.
            return Tasks.Builder()
                .setUrl(AppGlobals.SubmitPayAtEndPayment)
                .setBody(body)
                .setParameters(mutableMapOf(CV2 to cv2))
                .setTimeout(TaskClientBuilder.TIMEOUT.LONG)
                .setRetry(false)
                .execute<PayAtEnd>()
        }
    }
}
