/*
 * Receives Android Geocoder results and hands the list, as received, to
 * LocationController.onGeocodeResult.
 */
package com.ralvirex.premiumapp3.services;

import android.location.Geocoder;

import java.util.List;

public final class LocationGeocodeListener implements Geocoder.GeocodeListener {
    @Override
    public final void onGeocode(List list) {
        LocationController.onGeocodeResult(list);
    }
}
