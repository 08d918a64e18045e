/*
 * Sends a booking description to the best-offer endpoint and keeps the request itself in the
 * response's parameters, so handlers can read back the search type, cv2 and pickup alongside the
 * offer. The pre-authorisation getters compare the returned display price with its pre-auth amount
 * to decide whether to warn and what amount to show.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.SearchBestOfferResult
import com.ralvirex.premiumapp3.services.data.SearchBestOfferRequest
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Asks the backend for the best offer (vendor, price, ETA) for the booking the request describes.
 */
class SearchBestOffer : BaseClass() {

    /**
     * The constant's name is what goes on the wire as searchType, so renaming one changes the
     * request.
     */
    enum class SearchType {
        Booking,
        Promo
    }

    @SerializedName("SearchBestOfferPapp5Result")
    var payload: SearchBestOfferResult? = null

    /**
     * Reads the request that perform stored. A response object built any other way has nothing
     * there, and the cast then throws.
     */
    val request: SearchBestOfferRequest
        get() = parameters[REQUEST] as SearchBestOfferRequest

    /** Promotion checks use the same search; only booking searches go on to confirm. */
    val isBooking: Boolean
        get() = request.searchType == SearchType.Booking

    val isDetectDuplicateBookings: Boolean
        get() = request.detectDuplicateBookings

    val cv2: String
        get() = request.cv2

    val pickup: AppAddress?
        get() = request.pickup

    /** A pre-authorised amount above the price is held on the card: the user is warned first. */
    val showDeferredWarning: Boolean
        get() {
            // For example, a price of 10 with a pre-auth of 12 warns; a pre-auth of 10, or none at
            // all, does not.
            val price = payload?.displayPrice ?: return false
            val preAuthPrice = price.preAuthPrice ?: return false
            return preAuthPrice > price.price
        }

    /**
     * Null when the payload, the display price or the pre-auth amount is missing; otherwise the
     * amount is formatted in the result's currency.
     */
    val formattedPreAuthPrice: String?
        get() = payload?.displayPrice?.preAuthPrice?.let { PaymentUtility.getFormattedPrice(payload?.currency, it) }

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        const val REQUEST = "SearchBestOfferRequest"

        fun perform(request: SearchBestOfferRequest, responseHandler: ((SearchBestOffer) -> Unit)? = null): Tasks.Deferred {
            // Typed as Any? so the optional fields below can be added later. The pickup date goes
            // as epoch milliseconds, or as null when it is unset.
            val body = mutableMapOf<String, Any?>(
                "searchType" to request.searchType.name,
                "detectDuplicateBookings" to request.detectDuplicateBookings,
                "loyaltyCardNumber" to request.loyaltyCardNumber,
                "loyaltyCardMode" to request.loyaltyCardMode,
                "forceNonSpecific" to request.forceNonSpecific,
                "vehicleSpecifications" to request.vehicleSpecifications,
                "pickupAddress" to request.pickupAddress,
                "via1Address" to request.via1Address,
                "via2Address" to request.via2Address,
                "destinationAddress" to request.destinationAddress,
                "pickUpDate" to request.pickUpDate?.timeInMillis,
                "driverNote" to request.driverNote,
                "paymentMethod" to request.paymentMethod,
                "averageETA" to request.averageETA,
                "isPreBooking" to request.isPreBooking,
                "isNationalBooking" to request.isNationalBooking,
            )
            // These fields are added only for travel-program bookings; otherwise both keys are
            // left out of the body altogether.
            if (request.isTravelProgram) {
                body["travelProgramId"] = request.travelProgramId
                body["validationQuestions"] = request.validationQuestions
            }
            // The cv2 is sent only when the card needs it.
            if (request.cv2.isNotEmpty()) body["cv2"] = request.cv2
            return Tasks.Builder()
                .setUrl(AppGlobals.searchBestOffer)
                .setBody(body)
                .setParameters(mutableMapOf(REQUEST to request))
                .execute(responseHandler)
        }
    }
}
