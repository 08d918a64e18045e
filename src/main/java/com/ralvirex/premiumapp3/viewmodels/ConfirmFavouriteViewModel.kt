/*
 * Edits one favourite held by AddFavouriteController, which is read from its scope when the view
 * model is built. The chosen category and the custom name both feed isReady, which sets
 * addButtonState. saveFavourite builds the favourite from the controller's existing favourite and
 * new address, sends it with SaveFavourite and posts the stored result to saved. addButtonState
 * also guards against a second save while one is in flight.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feed.SaveFavourite
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.AddFavouriteController
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.utils.Bootstrap

/**
 * Confirming a favourite: its address, Home, Work or a name of its own, and Save.
 */
class ConfirmFavouriteViewModel(@Suppress("UNUSED_PARAMETER") savedStateHandle: SavedStateHandle) : ViewModel() {

    private val controller: AddFavouriteController = Bootstrap.get(Bootstrap.ADD_FAVOURITE_SCOPE)

    val displayAddress: LiveData<Pair<String, String>> = controller.addressLines.asLiveData()
    /**
     * A controller without a favourite id means a new favourite, so the button reads add;
     * otherwise it reads save.
     */
    val addButtonText = MutableLiveData(ApplicationInstance.context.getString(
        if (controller.favouriteId == null) R.string.favourite_add_button else R.string.favourite_save_button
    ))
    /** Whether the Home and the Work buttons are offered. */
    val showFavouriteCategory = MutableLiveData(true to true)
    /**
     * A category the controller already holds wins over the existing favourite's own category.
     */
    val selectedCategory = MutableLiveData<FavouriteAddress.Category?>(controller.category ?: controller.existingFavourite?.category)
    /**
     * Starts ready whenever a category is known; the name check of isReady applies only to later
     * changes.
     */
    val addButtonState = MutableLiveData(if (selectedCategory.value == null) LoadingButton.State.NotReady else LoadingButton.State.InActive)
    val customText = MutableLiveData(TextFieldValue(controller.existingFavourite?.title.orEmpty()))

    /** The favourite once it is stored; the host then shows the saved screen. */
    val saved = MutableLiveData<FavouriteAddress>()

    fun onFavouriteClicked(category: FavouriteAddress.Category) {
        selectedCategory.postValue(category)
        // The clicked category is passed in rather than read back, because postValue has not yet
        // updated selectedCategory.
        addButtonState.postValue(if (isReady(category, customText.value?.text)) LoadingButton.State.InActive else LoadingButton.State.NotReady)
    }

    fun onCustomTextChange(value: TextFieldValue) {
        customText.postValue(value)
        addButtonState.postValue(if (isReady(selectedCategory.value, value.text)) LoadingButton.State.InActive else LoadingButton.State.NotReady)
    }

    fun onCustomTextDone() {
        if (isReady(selectedCategory.value, customText.value?.text)) saveFavourite()
    }

    private fun isReady(category: FavouriteAddress.Category?, text: String?) =
        category != null && (category != FavouriteAddress.Category.Custom || !text.isNullOrBlank())

    fun saveFavourite() {
        val category = selectedCategory.value ?: return
        // Active means a save is already in flight, so repeated taps send nothing.
        if (addButtonState.value == LoadingButton.State.Active) return
        val favourite = (controller.existingFavourite ?: FavouriteAddress()).apply {
            favouriteCategoryType = category
            // Only a custom favourite keeps a title, trimmed; any other category clears it.
            title = if (category == FavouriteAddress.Category.Custom) customText.value?.text?.trim() else null
            // With no new address, the existing address text and coordinates are kept; a new
            // address without latLng changes only the text.
            controller.newFavourite?.let { address ->
                addressText = address.displayFullAddress
                address.latLng?.let { latitude = it.latitude; longitude = it.longitude }
            }
        }
        addButtonState.postValue(LoadingButton.State.Active)
        SaveFavourite.perform(favourite) { response ->
            if (response.isSuccess()) {
                addButtonState.postValue(LoadingButton.State.Success)
                saved.postValue(response.payload?.content ?: favourite)
            } else {
                // On failure the button returns to InActive so the user can try again.
                addButtonState.postValue(LoadingButton.State.InActive)
            }
        }
    }
}
