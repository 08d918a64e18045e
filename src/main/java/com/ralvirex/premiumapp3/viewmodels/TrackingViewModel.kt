package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.SavedStateHandle
import com.google.android.gms.maps.model.LatLng

/**
 * The tracking screen's model. So far only the car's position it hands to the map.
 */
class TrackingViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    /**
     * Where the booking's car is: its point, heading (-1 when unknown), call sign, and how long
     * the map takes to move it there (ms).
     */
    data class TaxiWrapper(val point: LatLng, val heading: Float, val callSign: String, val duration: Long)
}
