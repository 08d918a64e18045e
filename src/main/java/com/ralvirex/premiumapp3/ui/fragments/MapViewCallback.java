/*
 * Dispatches seven kinds of map updates from one-argument Kotlin callbacks to MapViewFragment:
 * markers, route, my-location state, screen positions, fading and two camera moves. The first four
 * go through static fragment methods and return their result, while the last three call instance
 * methods.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.ralvirex.premiumapp3.viewmodels.MapViewModel;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MapViewCallback implements Function1 {
    public final int caseIndex;
    public final MapViewFragment fragment;

    public MapViewCallback(MapViewFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        switch (caseIndex) {
            case 0:
                return MapViewFragment.addMarkers(fragment, (List) value);
            case 1:
                return MapViewFragment.drawRoute(fragment, (PolylineOptions) value);
            case 2:
                return MapViewFragment.applyMyLocationEnabled(fragment, (Boolean) value);
            case 3:
                return MapViewFragment.sendScreenPositions(fragment, (MapViewModel.BookingPoints) value);
            case 4:
                // These instance methods return nothing, so Unit.INSTANCE is returned to fill
                // Function1's Object result.
                fragment.fadeRootView((Pair) value);
                return Unit.INSTANCE;
            case 5:
                fragment.moveToBounds((Triple) value);
                return Unit.INSTANCE;
            default:
                // Index 6 and any unmatched index move the camera to a single location.
                fragment.moveToLocation((Triple) value);
                return Unit.INSTANCE;
        }
    }
}
