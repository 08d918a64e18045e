package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.SearchBestOfferResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Hail to app: the offer (price, pre-authorised amount) for the validated taxi, picking up where
 * the user is.
 */
class HailToAppSearchOffer : BaseClass() {

    @SerializedName("HailToAppSearchOfferResult")
    var payload: SearchBestOfferResult? = null

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true && payload?.content.isNullOrEmpty().not()

    companion object {
        /** A confirmed travel program is sent with its answers, as the booking sheet's search sends it. */
        fun perform(registration: String?, latitude: Double?, longitude: Double?, paymentMethod: PaymentMethod?,
                    travelProgram: GetTravelProgramContent? = null,
                    responseHandler: ((HailToAppSearchOffer) -> Unit)? = null): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>("vehicleRegistration" to registration, "latitude" to latitude,
                "longitude" to longitude, "paymentMethod" to paymentMethod)
            if (travelProgram != null) {
                body["travelProgramId"] = travelProgram.travelProgramId
                body["validationQuestions"] = travelProgram.validationQuestions
            }
            return Tasks.Builder()
                .setUrl(AppGlobals.hailToAppSearchOffer)
                .setBody(body)
                .execute(responseHandler)
        }
    }
}
