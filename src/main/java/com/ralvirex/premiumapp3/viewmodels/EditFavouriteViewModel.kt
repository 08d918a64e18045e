/*
 * Drives the edit screen for one favourite held by the add-favourite controller. onStart fills the
 * title, icon, name and address from that favourite and starts one collection of the controller's
 * address lines. Name changes enable Save unless a Custom favourite is left blank. Save copies the
 * name (Custom only) and any newly picked address onto the favourite before sending it. Delete
 * sends its id and signals deletedLiveData on success. The favourite is read from the controller
 * on each access, so every call sees its current value.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.feed.DeleteFavourite
import com.ralvirex.premiumapp3.feed.SaveFavourite
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.AddFavouriteController
import com.ralvirex.premiumapp3.utils.Bootstrap
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Editing a saved favourite: its name (for one of the user's own), its address, or deleting it.
 */
class EditFavouriteViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    /**
     * Taken from the add-favourite scope, the same one the list screen uses to set up the
     * favourite before opening this screen.
     */
    private val controller: AddFavouriteController = Bootstrap.get(Bootstrap.ADD_FAVOURITE_SCOPE)

    private val favourite: FavouriteAddress?
        get() = controller.existingFavourite

    val addressLinesLiveData = MutableLiveData<Pair<String, String>>()
    val titleResLiveData = MutableLiveData<Int>()
    val nameLiveData = MutableLiveData<String>()
    val deletedLiveData = MutableLiveData<Unit>()
    val addressLiveData = MutableLiveData<String>()
    val errorLiveData = MutableLiveData<String>()
    val iconLiveData = MutableLiveData<Int>()
    val saveEnabledLiveData = MutableLiveData(false)

    private var name: String = ""
    /**
     * Keeps a name typed before leaving and returning from being overwritten by the stored title
     * on the next onStart.
     */
    private var nameLoaded = false
    /**
     * Kept so a repeated onStart does not start a second collector while the first is still
     * active.
     */
    private var addressLinesJob: Job? = null

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SHOW_MAP(false)
        // With no favourite set up, nothing is posted and the screen keeps its empty values.
        val favourite = favourite ?: return
        if (!nameLoaded) {
            name = favourite.title.orEmpty()
            nameLoaded = true
        }
        post(titleResLiveData, when (favourite.category) {
            FavouriteAddress.Category.Home -> R.string.favourite_edit_home
            FavouriteAddress.Category.Work -> R.string.favourite_edit_work
            FavouriteAddress.Category.Custom -> R.string.favourite_edit
        })
        post(iconLiveData, when (favourite.category) {
            FavouriteAddress.Category.Home -> R.drawable.ic_home
            FavouriteAddress.Category.Work -> R.drawable.ic_work
            FavouriteAddress.Category.Custom -> R.drawable.ic_pin
        })
        post(nameLiveData, name)
        post(addressLiveData, favourite.addressText.orEmpty())
        // `!= true` also covers a null job, which is the case on the first start.
        if (addressLinesJob?.isActive != true) {
            addressLinesJob = viewModelScope.launch { controller.addressLines.collect { post(addressLinesLiveData, it) } }
        }
    }

    fun onNameChanged(text: String) {
        name = text.trim()
        // Only a Custom favourite needs a name. For example, "  " trims to empty and disables Save
        // for Custom, while Home or Work stay enabled. With no favourite the category is null, so
        // Save is enabled.
        post(saveEnabledLiveData, favourite?.category != FavouriteAddress.Category.Custom || name.isNotEmpty())
    }

    fun onSaveClicked() {
        val favourite = favourite ?: return
        // Home and Work keep their stored title; only Custom takes the typed name.
        if (favourite.category == FavouriteAddress.Category.Custom) favourite.title = name
        // Without a newly picked address, the stored text and coordinates are sent unchanged. A
        // picked address with no latLng changes the text but keeps the old coordinates.
        controller.newFavourite?.let { address ->
            favourite.addressText = address.displayFullAddress
            address.latLng?.let { favourite.latitude = it.latitude; favourite.longitude = it.longitude }
        }
        // Success leaves the screen. Failure shows a message and stays, so Save can be pressed
        // again.
        SaveFavourite.perform(favourite) { response ->
            if (response.isSuccess()) presentationController.popBackStack() else post(errorLiveData, getString(R.string.favourite_save_failed))
        }
    }

    fun onDeleteClicked() {
        // A favourite with no id sends nothing.
        val id = favourite?.favouriteId ?: return
        DeleteFavourite.perform(id) { response ->
            if (response.isSuccess()) post(deletedLiveData, Unit) else post(errorLiveData, getString(R.string.favourite_delete_failed))
        }
    }

    /** A new address for the favourite is picked on the map. */
    fun onAddressLayoutClicked() {
        // The list screen makes the same call when it opens a new favourite.
        presentationController.showStageLocationPickerFragment(BookingContent.StageType.PICKUP, "EditFavouriteFragment", false)
    }

    fun onBackClicked(isVisible: Boolean) {
        // A back press while not visible is ignored.
        if (isVisible) presentationController.popBackStack()
    }
}
