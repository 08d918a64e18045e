/*
 * Holds the input and output state for adding or editing a favourite address. setupFavourite
 * records the category and, when an ID is given, loads the existing favourite. An address then
 * arrives either through createFavourite or through the confirmed-address flow shared with
 * AddressController. Either way it is stored in newFavourite and its display text is split into
 * two lines on addressLines. createFavourite can also emit a localized label for the address type.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.CoroutineUtility
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AddFavouriteController : BaseController(), KoinComponent {
    override val flowName = { AnalyticsController.FLOW.FAVOURITES }

    /**
     * Injected from the address scope, so favourite lookups and confirmed-address events come from
     * the same AddressController other address screens use.
     */
    private val addressController : AddressController by inject(Bootstrap.ADDRESS_SCOPE)


    // Input: Category of the new or existing favourite
    var category: FavouriteAddress.Category? = null

    // Input: Existing favourite ID, if editing
    var favouriteId: Long? = null
    var existingFavourite: FavouriteAddress? = null

    // Input: Address line (first line) * Output: New or changes to existing favourite address
    val addressLines = MutableStateFlow("" to "")
    /**
     * Splits only at the first comma, so "12 High St, Town, County" emits "12 High St" to "Town,
     * County". Text without a comma emits the trimmed text with an empty second line. A null
     * address emits nothing and leaves the previous lines.
     */
    suspend private fun setAddressLines(displayAddress: String?) {
        displayAddress?.let { da ->
            // Split out address line 1 from the comma then emit both line 1 and 2 (2 may be blank)
            val addressLineSplit = da.split(",", limit = 2).takeIf {
                it.size == 2
            }

            if (addressLineSplit == null) {
                addressLines.emit(da.trim() to "")
                return
            }

            val addressLine1 = addressLineSplit[0].trim()
            val addressLine2 = addressLineSplit[1].trim()
            addressLines.emit(addressLine1 to addressLine2)
        }
    }

    // Inputs: new favourite address, and booking ID if applicable
    var newFavourite: AppAddress? = null
    var bookingId: Int? = null

    val addressType = MutableStateFlow("")

    suspend fun createFavourite(displayAddress: String,
                                type: Int,
                                latitude: Double,
                                longitude: Double,
                                id: Int,
                                showDialog: Boolean) = withContext(CoroutineUtility.WORK) {
        // The id is stored on every call, whether or not a dialog is shown.
        bookingId = id
        val favAddress = FavouriteAddress().also { favAddress ->
            favAddress.latitude = latitude.toDouble()
            favAddress.longitude = longitude.toDouble()
            favAddress.addressText = displayAddress
        }
        newFavourite = AppAddress(favAddress)
        setAddressLines(displayAddress)
        if (showDialog) {
            // Types 0, 1 and 2 map to pickup, via and destination labels, and any other number
            // gets the generic location label. When showDialog is false, addressType keeps its
            // previous value.
            val addrType = when (type) {
                0 -> {
                    ApplicationInstance.context.getString(R.string.pickup)
                }
                1 -> {
                    ApplicationInstance.context.getString(R.string.via)
                }
                2 -> {
                    ApplicationInstance.context.getString(R.string.desintation)
                }
                else -> {
                    ApplicationInstance.context.getString(R.string.location)
                }
            }
            addressType.emit(addrType)
        }
    }
    /**
     * Exposes AddressController's flow rather than a copy, so collectors here see the same
     * emissions as other users of that controller.
     */
    val onFavouriteAddressConfirmed: MutableSharedFlow<AppAddress>
        get() = addressController.onFavouriteAddressConfirmed

    suspend fun setConfirmedAddress(it: AppAddress) = withContext(CoroutineUtility.WORK) {
        newFavourite = it
        setAddressLines(it.displayAddress)
    }

    /**
     * Returns the Job so callers can wait for the lookup. existingFavourite is only replaced when
     * favouriteId is non-null; otherwise any earlier value stays.
     */
    fun setupFavourite(category: FavouriteAddress.Category?, favouriteId: Long?): Job = CoroutineUtility.workScope().launch {
        this@AddFavouriteController.category = category
        this@AddFavouriteController.favouriteId = favouriteId

        favouriteId?.let { favId ->
            existingFavourite = addressController.getFavourite(favId)
        }
    }
}
