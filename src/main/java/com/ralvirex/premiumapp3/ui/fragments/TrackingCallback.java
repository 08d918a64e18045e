/*
 * Collects thirty one-argument callbacks for TrackingFragment into one class. Each casts the
 * incoming value and passes it with the fragment to a static fragment method whose result invoke
 * returns. The index is final, so an instance keeps the same target for its whole life. The
 * targets cover status and ETA text, visibility flags, resource ids, colours, and fare, vehicle,
 * distance, time, cost, marker, stage and route tuples.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.ColorStateList;

import com.ralvirex.premiumapp3.viewmodels.TrackingViewModel;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.functions.Function1;

public final class TrackingCallback implements Function1 {
    public final int caseIndex;
    public final TrackingFragment fragment;

    public TrackingCallback(TrackingFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        // A value whose runtime type differs from the cast for its index throws ClassCastException
        // before the handler runs.
        switch (caseIndex) {
            case 0:
                return TrackingFragment.setStatusText(fragment, (String) value);
            case 1:
                return TrackingFragment.setCancelVisible(fragment, (Boolean) value);
            case 2:
                return TrackingFragment.setProgressVisible(fragment, (Boolean) value);
            case 3:
                return TrackingFragment.setEtaText(fragment, (String) value);
            case 4:
                return TrackingFragment.setRouteVisible(fragment, (Boolean) value);
            case 5:
                return TrackingFragment.setMapVisible(fragment, (Boolean) value);
            case 6:
                // Indices 6, 7, 9, 10, 13 and 15 all take an Integer, so a value sent with the
                // wrong one of these indices still passes the cast and reaches a different
                // handler.
                return TrackingFragment.setStageText(fragment, (Integer) value);
            case 7:
                return TrackingFragment.setIconRes(fragment, (Integer) value);
            case 8:
                // Indices 8 and 16 both take a ColorStateList, one for the tint and one for the
                // background tint.
                return TrackingFragment.setTintColour(fragment, (ColorStateList) value);
            case 9:
                return TrackingFragment.setLabelRes(fragment, (Integer) value);
            case 10:
                return TrackingFragment.setTextColour(fragment, (Integer) value);
            case 11:
                return TrackingFragment.setButtonEnabled(fragment, (Boolean) value);
            case 12:
                return TrackingFragment.setDetailsVisible(fragment, (Boolean) value);
            case 13:
                return TrackingFragment.setHeaderRes(fragment, (Integer) value);
            case 14:
                return TrackingFragment.setBannerVisible(fragment, (Boolean) value);
            case 15:
                return TrackingFragment.setBadgeRes(fragment, (Integer) value);
            case 16:
                return TrackingFragment.setBackgroundTint(fragment, (ColorStateList) value);
            case 17:
                // Pairs arrive at 17, 20, 22 and 23, so the cast alone does not tell fare,
                // distance, time and cost apart; only the index does.
                return TrackingFragment.updateFareRow(fragment, (Pair) value);
            case 18:
                return TrackingFragment.setDriverName(fragment, (String) value);
            case 19:
                // Triples arrive at 19, 25, 27 and the default branch, which also catches any
                // index above 28 or below 0.
                return TrackingFragment.updateVehicle(fragment, (Triple) value);
            case 20:
                return TrackingFragment.updateDistance(fragment, (Pair) value);
            case 21:
                return TrackingFragment.setCallEnabled(fragment, (Boolean) value);
            case 22:
                return TrackingFragment.updateTime(fragment, (Pair) value);
            case 23:
                return TrackingFragment.updateCost(fragment, (Pair) value);
            case 24:
                // Index 24 is the only one expecting the view model's PromoData.
                return TrackingFragment.applyPromo(fragment, (TrackingViewModel.PromoData) value);
            case 25:
                return TrackingFragment.updateMarker(fragment, (Triple) value);
            case 26:
                return TrackingFragment.setShareVisible(fragment, (Boolean) value);
            case 27:
                return TrackingFragment.updateStage(fragment, (Triple) value);
            case 28:
                return TrackingFragment.setHelpVisible(fragment, (Boolean) value);
            default:
                return TrackingFragment.updateRoute(fragment, (Triple) value);
        }
    }
}
