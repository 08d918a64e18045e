/*
 * Implements two GoogleMap listeners in one object and passes each event straight on to the
 * MapViewFragment given at construction.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.google.android.gms.maps.GoogleMap;

public final class MapViewCallbacks implements GoogleMap.OnMapLoadedCallback, GoogleMap.OnCameraMoveStartedListener {
    public final MapViewFragment fragment;

    public MapViewCallbacks(MapViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // The reason code from GoogleMap is forwarded unchanged.
        fragment.notifyCameraMoveStarted(reason);
    }

    @Override
    public void onMapLoaded() {
        fragment.notifyMapLoaded();
    }
}
