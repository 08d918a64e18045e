package com.ralvirex.premiumapp3.services

import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.feed.RateJourney
import com.ralvirex.premiumapp3.feed.TipBooking
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.Tasks
import java.math.BigDecimal

/**
 * Tip and rate of a finished journey (TIP_AND_RATE_SCOPE): which screen of the flow shows, the
 * tip (TipBooking) and the rating (RateJourney) sent to the backend, and what was completed.
 */
class TipAndRateController : BaseController() {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.TIP_AND_RATE }

    enum class Complete { Tipping, Rating }

    enum class Screen { Dialog, Tip, Rate, Summary, Complete, Closed }

    var bookingId: Int = 0

    val booking: BookingContent?
        get() = bookingListController.getBooking(bookingId)

    val screen = MutableLiveData<Screen>()
    val completed = MutableLiveData<Complete>()

    var hasRated = false
        private set
    var hasTipped = false
        private set

    /** Opens the flow for a booking on its first screen (the prompt, or straight to tip or rate). */
    fun start(bookingId: Int, first: Screen = Screen.Dialog) {
        this.bookingId = bookingId
        if (booking == null) bookingListController.sendCheckBookingStatus(bookingId)
        screen.postValue(first)
    }

    fun showTip() = screen.postValue(Screen.Tip)

    fun showRate() = screen.postValue(Screen.Rate)

    fun sendTip(amount: BigDecimal, onResult: (Boolean) -> Unit) {
        TipBooking.perform(bookingId, amount) { response ->
            val success = response.state == Tasks.State.SUCCESS && response.isSuccess()
            if (success) {
                hasTipped = true
                response.payload?.content?.let { bookingListController.addBooking(it) }
                completed.postValue(Complete.Tipping)
                screen.postValue(Screen.Complete)
            }
            onResult(success)
        }
    }

    fun sendRating(rating: Int, comment: String?, onResult: (Boolean) -> Unit) {
        RateJourney.perform(bookingId, rating, comment) { response ->
            val success = response.state == Tasks.State.SUCCESS && response.isSuccess()
            if (success) {
                hasRated = true
                PreferencesController.saveBookingRatingPrompted(bookingId)
                // A tippable journey goes on to the tip after its rating; otherwise it is done.
                if (!hasTipped && booking?.isTippable == true) {
                    screen.postValue(Screen.Tip)
                } else {
                    completed.postValue(Complete.Rating)
                    screen.postValue(Screen.Complete)
                }
            }
            onResult(success)
        }
    }

    fun dismissTipAndRate() {
        screen.postValue(Screen.Closed)
        Bootstrap.close(Bootstrap.TIP_AND_RATE_SCOPE)
    }

    companion object {
        fun get(): TipAndRateController = Bootstrap.get(Bootstrap.TIP_AND_RATE_SCOPE)
    }
}
