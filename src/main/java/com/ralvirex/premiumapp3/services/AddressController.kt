package com.ralvirex.premiumapp3.services

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SET
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_UPDATE
import com.ralvirex.premiumapp3.feed.AutocompleteLookup
import com.ralvirex.premiumapp3.feed.cache.CheckGetRecentAddressesForLocationCache
import com.ralvirex.premiumapp3.feed.cache.CheckGetReverseGeocodeCache
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.data.GetRecentAddressesForLocationRequest
import com.ralvirex.premiumapp3.services.data.GetReverseGeocodeRequest
import com.ralvirex.premiumapp3.ui.adapters.AddressSearchAdapter
import com.ralvirex.premiumapp3.utils.isNullIsland
import kotlinx.coroutines.flow.MutableSharedFlow
import org.greenrobot.eventbus.Subscribe
import org.koin.core.scope.Scope

/**
 * The addresses offered while a journey is chosen (recent and favourite places near the user,
 * search results, the address under the map pin) and the stage each one is set on. Lives in
 * Bootstrap.ADDRESS_SCOPE.
 */
class AddressController : BaseController() {

    enum class AddressSource { Default, GPS, CurrentLocation, Search, Favourite, Recent }

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }

    /**
     * Emits each time a stage of the booking is set from here.
     */
    val onBookingUpdate = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * A favourite chosen for the add-favourite flow.
     */
    val onFavouriteAddressConfirmed = MutableSharedFlow<AppAddress>(extraBufferCapacity = 1)

    /**
     * The pickup found from the user's location, kept so that leaving a booking restores it.
     */
    var cachedGPSPickup: AppAddress? = null

    private var recentAddresses: List<AppAddress> = emptyList()

    private var favourites: List<FavouriteAddress> = emptyList()

    fun setFavourites(list: List<FavouriteAddress>) {
        favourites = list.toList()
    }

    /**
     * Favourites first (with empty Home and Work slots when favourites may be added), then
     * recents, then the favourites-list row; while searching, the search results only.
     */
    fun getAddressList(isSearching: Boolean, showFavourites: Boolean, addFavourites: Boolean, search: List<AppAddress>): List<Any> {
        if (isSearching) return search
        val list = mutableListOf<Any>()
        if (addFavourites) {
            listOf(FavouriteAddress.Category.Home, FavouriteAddress.Category.Work).forEach { category ->
                if (favourites.none { it.favouriteCategoryType == category }) list.add(AppAddress(FavouriteAddress(category)))
            }
        }
        list.addAll(favourites.map { AppAddress(it) })
        list.addAll(recentAddresses)
        if (showFavourites) list.add(AddressSearchAdapter.GO_TO_FAVOURITES)
        return list
    }

    suspend fun getFavourite(id: Long): FavouriteAddress? = favourites.firstOrNull { it.favouriteId == id }

    /**
     * The user's recent places nearest to the location.
     */
    suspend fun refreshRecentAddresses(latLng: LatLng): List<AppAddress> {
        if (latLng.isNullIsland()) return recentAddresses
        CheckGetRecentAddressesForLocationCache.perform(GetRecentAddressesForLocationRequest(latLng)) { response ->
            if (response.isSuccess()) {
                recentAddresses = response.payload?.content.orEmpty().map { AppAddress(it) }
            }
        }?.await()
        return recentAddresses
    }

    /**
     * Predictions for the typed text, near the location.
     */
    suspend fun autocomplete(searchTerm: String, location: LatLng?, countryCode: String?): List<AutocompleteAddress> {
        var result: List<AutocompleteAddress> = emptyList()
        AutocompleteLookup.perform(searchTerm, location, countryCode) { response ->
            if (response.isSuccess()) result = response.mPredictions.orEmpty()
        }.await()
        return result
    }

    /**
     * The address at a point of the map; null when none is found.
     */
    suspend fun reverseGeocode(latLng: LatLng, source: AddressSource): AppAddress? {
        var address: AppAddress? = null
        CheckGetReverseGeocodeCache.perform(GetReverseGeocodeRequest(latLng)) { response ->
            if (response.isSuccess()) {
                address = response.payload.firstOrNull()?.let { AppAddress(it) }?.also { it.source = source }
            }
        }?.await()
        if (source == AddressSource.GPS) address?.let { cachedGPSPickup = it }
        return address
    }

    /**
     * Puts the address on a stage of the booking.
     */
    fun setAddress(stage: BookingContent.StageType, address: AppAddress?) {
        when (stage) {
            BookingContent.StageType.PICKUP -> BookingController.pickup = address
            BookingContent.StageType.VIA_1 -> BookingController.via1 = address
            BookingContent.StageType.VIA_2 -> BookingController.via2 = address
            BookingContent.StageType.DROP_OFF -> BookingController.destination = address
            else -> return
        }
        if (presentationController.hasFragmentByTag("AddViaFragment")) StagesController.setStage(stage, address)
        BookingController.checkBookingAddressesForFavourites()
        EVENT_ADDRESS_SET()
        EVENT_BOOKING_UPDATE()
    }

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_BOOKING_UPDATE) {
        onBookingUpdate.tryEmit(Unit)
    }

    fun getAddress(stage: BookingContent.StageType): AppAddress? = when (stage) {
        BookingContent.StageType.PICKUP -> BookingController.pickup
        BookingContent.StageType.VIA_1 -> BookingController.via1
        BookingContent.StageType.VIA_2 -> BookingController.via2
        BookingContent.StageType.DROP_OFF -> BookingController.destination
        else -> null
    }

    override fun onScopeClose(scope: Scope) {
        super.onScopeClose(scope)
        recentAddresses = emptyList()
        cachedGPSPickup = null
    }
}
