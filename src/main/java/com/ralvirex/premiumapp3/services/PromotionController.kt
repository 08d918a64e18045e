package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_SEARCH_PROMO_RESPONSE
import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.services.data.SearchBestOfferRequest
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.ErrorMessage
import org.greenrobot.eventbus.Subscribe

/**
 * The promotion code the user asked for, checked with a promo search before it goes on the
 * booking.
 */
object PromotionController {

    private var promoCode: String? = null

    init {
        Bus.registerSubscriber(this)
    }

    fun getPromoCode(): String? = promoCode

    fun setPromoCode(code: String?) {
        promoCode = code
    }

    fun internalGetBestOfferRequest(request: SearchBestOfferRequest) {
        SearchBestOffer.perform(request)
    }

    @Subscribe
    fun handle(response: SearchBestOffer) {
        // Only the promo check (promo mode 2) answers here.
        if (response.isBooking || response.request.loyaltyCardMode != 2) return
        val reason = response.payload?.failureReason()
        EVENT_SEARCH_PROMO_RESPONSE(response.isSuccess(), reason?.let { ErrorMessage(messageString = it, isPromo = true) })
    }
}
