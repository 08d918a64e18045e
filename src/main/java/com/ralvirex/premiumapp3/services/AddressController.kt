package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_BOOKING_UPDATE
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import kotlinx.coroutines.flow.MutableSharedFlow
import org.greenrobot.eventbus.Subscribe

/**
 * The addresses of the booking flow (ADDRESS_SCOPE): the user's favourites as last listed, the
 * pickup found from GPS, and the flows the address screens follow.
 */
class AddressController : BaseController() {

    /**
     * How an address was chosen.
     */
    enum class AddressSource { Default, CurrentLocation, GPS }

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }

    /**
     * An address the user confirmed as a favourite.
     */
    val onFavouriteAddressConfirmed = MutableSharedFlow<AppAddress>(extraBufferCapacity = 1)

    /**
     * Fires on every change of the booking being made.
     */
    val onBookingUpdate = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * The pickup taken from GPS before the user changed it.
     */
    var cachedGPSPickup: AppAddress? = null

    private val favourites = mutableListOf<FavouriteAddress>()

    fun setFavourites(list: List<FavouriteAddress>) {
        synchronized(favourites) {
            favourites.clear()
            favourites.addAll(list)
        }
    }

    suspend fun getFavourite(id: Long): FavouriteAddress? = synchronized(favourites) { favourites.firstOrNull { it.favouriteId == id } }

    @Subscribe
    fun handle(event: EVENT_BOOKING_UPDATE) {
        onBookingUpdate.tryEmit(Unit)
    }
}
