/*
 * Gathers ten one-argument callbacks for MeetingPointFragment in one class, covering point
 * selection, address and styling updates, camera and map-move events, padding, list position and
 * the point list. The constructor's index decides which static fragment method receives the cast
 * value, and that method's result is what invoke returns.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.ColorStateList;

import com.ralvirex.premiumapp3.feeddata.AppAddress;
import com.ralvirex.premiumapp3.feeddata.EnhancedPopular;
import com.ralvirex.premiumapp3.viewmodels.MeetingPointViewModel;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MeetingPointCallback implements Function1 {
    public final int caseIndex;
    public final MeetingPointFragment fragment;

    public MeetingPointCallback(MeetingPointFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        switch (caseIndex) {
            case 0:
                // Unboxing to int here means a null value throws NullPointerException before the
                // handler runs.
                int intValue = (Integer) value;
                return MeetingPointFragment.onPointSelected(fragment, intValue);
            case 1:
                return MeetingPointFragment.showAddress(fragment, (AppAddress) value);
            case 2:
                return MeetingPointFragment.setTintColour(fragment, (ColorStateList) value);
            case 3:
                return MeetingPointFragment.setMarkerRes(fragment, (Integer) value);
            case 4:
                // The Unit argument carries no data; only the arrival of the call matters.
                return MeetingPointFragment.onCameraSettled(fragment, (Unit) value);
            case 5:
                return MeetingPointFragment.selectMeetingPoint(fragment, (EnhancedPopular.MeetingPoint) value);
            case 6:
                return MeetingPointFragment.handleMapMove(fragment, (MeetingPointViewModel.MapMoveState) value);
            case 7:
                return MeetingPointFragment.applyPadding(fragment, (MeetingPointViewModel.PaddingChange) value);
            case 8:
                return MeetingPointFragment.setListPosition(fragment, (Integer) value);
            default:
                // Index 9 and any value outside 0 to 8 treat the value as an ArrayList.
                return MeetingPointFragment.setPoints(fragment, (ArrayList) value);
        }
    }
}
