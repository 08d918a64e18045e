package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.utils.Bootstrap
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * Picking an address by moving the map under a pin: the address at the pin's point, looked up
 * each time the map settles, and the stage it is put on.
 */
class LocationPickerViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
    override val screenName: () -> String = { "LocationPicker" }
    override val className: String = "StageLocationPickerFragment"

    private val addressController: AddressController by Bootstrap.inject(Bootstrap.ADDRESS_SCOPE)

    private val permissionsController: PermissionsController by inject()

    /**
     * The address found, the stage it was asked for and where the point came from; a failed
     * lookup gives LocationController.FAILED_ADDRESS.
     */
    val updateAddressFound = MutableLiveData<Triple<AppAddress?, StageType?, AddressController.AddressSource?>>()

    /**
     * Set when the address came from the user's own location rather than the map.
     */
    var pickupFromGPS = false

    private var addressJob: Job? = null

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_MAP_CONFIG(MapViewModel.STATE.SET_ADDRESS)
        EVENT_SHOW_MAP(true, false)
        EVENT_SHOW_NAVIGATION_FAB(false)
        EVENT_SET_ACTION_BAR_TITLE()
    }

    fun hasLocationPermission(): Boolean = permissionsController.hasModulePermission(PermissionsController.Modules.Location)

    fun requestAddress(latLng: LatLng?, stage: StageType?, source: AddressController.AddressSource) {
        addressJob?.cancel()
        latLng ?: return
        addressJob = viewModelScope.launch {
            val address = addressController.reverseGeocode(latLng, source)
            post(updateAddressFound, Triple(address ?: LocationController.FAILED_ADDRESS, stage, source))
        }
    }

    fun cancelCurrentAddressByLatLong() {
        addressJob?.cancel()
    }

    /**
     * Puts the picked address on its stage.
     */
    fun confirmAddress(stage: StageType, address: AppAddress) {
        logAction(AnalyticsController.ACTION.TICK)
        if (pickupFromGPS) address.source = AddressController.AddressSource.GPS
        addressController.setAddress(stage, address)
    }
}
