/*
 * Collects a one-to-five star rating and an optional comment, then sends them through the
 * tip-and-rate controller. The driver and vehicle text are filled once, at construction, from the
 * controller's booking. A star click sets the rating, shows the comment box for low ratings and
 * enables submit. The send callback moves the button to Success, or back to InActive with failure
 * text.
 */
package com.ralvirex.premiumapp3.viewmodels.tipandrate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.ui.controls.LoadingButton

/**
 * Rating the driver from one to five stars, with an optional comment, sent through
 * TipAndRateController (RateJourney).
 */
class RateViewModel(@Suppress("UNUSED_PARAMETER") savedStateHandle: SavedStateHandle) : ViewModel() {

    enum class Rating(val stars: Int) { NONE(0), ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5) }

    private val controller: TipAndRateController = TipAndRateController.get()

    val ratingLiveData = MutableLiveData(Rating.NONE)
    val commentVisibleLiveData = MutableLiveData(false)
    val titleLiveData = MutableLiveData<String>()
    val vehicleLiveData = MutableLiveData<String>()
    val submitStateLiveData = MutableLiveData(LoadingButton.State.NotReady)
    val descriptionResLiveData = MutableLiveData(R.string.rate_description)
    val closeLiveData = MutableLiveData<Unit>()

    var comment: String? = null

    init {
        val details = controller.booking?.vehicleDetails
        titleLiveData.postValue(details?.driverName ?: "")
        // Joins the parts that are present with spaces; with no colour this gives "make model",
        // and with no details it gives an empty string.
        vehicleLiveData.postValue(listOfNotNull(details?.vehicleColour, details?.vehicleMake, details?.vehicleModel).joinToString(" "))
    }

    fun onStarClicked(stars: Int) {
        // first throws when stars is outside 0..5; 0 maps to NONE.
        val rating = Rating.entries.first { it.stars == stars }
        ratingLiveData.postValue(rating)
        // A low rating asks what went wrong.
        commentVisibleLiveData.postValue(stars in 1..3)
        submitStateLiveData.postValue(LoadingButton.State.InActive)
    }

    fun onSubmitClicked() {
        val rating = ratingLiveData.value ?: Rating.NONE
        // Nothing is sent without a rating or while a send is in progress.
        if (rating == Rating.NONE || submitStateLiveData.value == LoadingButton.State.Active) return
        submitStateLiveData.postValue(LoadingButton.State.Active)
        // A blank comment is sent as null.
        controller.sendRating(rating.stars, comment?.takeIf { it.isNotBlank() }) { success ->
            submitStateLiveData.postValue(if (success) LoadingButton.State.Success else LoadingButton.State.InActive)
            if (!success) descriptionResLiveData.postValue(R.string.rate_failed)
        }
    }

    fun onCloseClicked() {
        // Close is posted before the controller dismisses the flow.
        closeLiveData.postValue(Unit)
        controller.dismissTipAndRate()
    }
}
