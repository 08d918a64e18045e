/*
 * Androidx lifecycle observer type for CurrentLocationFragment: each instance is registered with a
 * number, and onChanged casts the emitted value to the type that number expects and passes it with
 * the fragment to the matching static handler.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import androidx.lifecycle.Observer;

import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.ralvirex.premiumapp3.viewmodels.CurrentLocationViewModel;

import kotlin.Pair;
import kotlin.Unit;

public final class CurrentLocationObserver implements Observer {
    public final int caseIndex;
    public final CurrentLocationFragment fragment;

    public CurrentLocationObserver(CurrentLocationFragment currentLocationFragment, int i) {
        this.caseIndex = i;
        this.fragment = currentLocationFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // Types by case: 0 Pair; 1, 2, 5 and 7 Unit; 3 Integer; 4 StageType; 6 Boolean; 8 and any
        // other number HighLightAddressUi.
        switch (this.caseIndex) {
            case 0:
                CurrentLocationFragment.onPairObserved(this.fragment, (Pair) obj);
                return;
            case 1:
                CurrentLocationFragment.onFirstUnitObserved(this.fragment, (Unit) obj);
                return;
            case 2:
                CurrentLocationFragment.onSecondUnitObserved(this.fragment, (Unit) obj);
                return;
            case 3:
                // Here the value is unboxed before the call, so a null emission throws
                // NullPointerException, unlike the other cases where null passes the cast.
                int intValue = ((Integer) obj).intValue();
                CurrentLocationFragment.onIntegerObserved(this.fragment, intValue);
                return;
            case 4:
                CurrentLocationFragment.onStageTypeObserved(this.fragment, (BookingContent.StageType) obj);
                return;
            case 5:
                CurrentLocationFragment.onThirdUnitObserved(this.fragment, (Unit) obj);
                return;
            case 6:
                // Unboxed as in case 3, so null fails here too.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                CurrentLocationFragment.onBooleanObserved(this.fragment, booleanValue);
                return;
            case 7:
                CurrentLocationFragment.onFourthUnitObserved(this.fragment, (Unit) obj);
                return;
            default:
                CurrentLocationFragment.onHighLightAddressUiObserved(this.fragment, (CurrentLocationViewModel.HighLightAddressUi) obj);
                return;
        }
    }
}
