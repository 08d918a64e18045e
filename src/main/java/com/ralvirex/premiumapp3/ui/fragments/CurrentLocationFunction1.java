/*
 * Kotlin one-argument callback that carries data of many kinds into CurrentLocationFragment: the
 * number fixed at construction picks the static handler and the type the argument is cast to, and
 * the handler's return value is passed back. One instance is made per number, so that number and
 * the type of value the caller passes must agree.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.ralvirex.premiumapp3.viewmodels.CurrentLocationViewModel;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CurrentLocationFunction1 implements Function1 {
    public final int caseIndex;
    public final CurrentLocationFragment fragment;

    /**
     * A wrong pairing, such as building with 7 and then passing an Integer, fails with
     * ClassCastException at invoke, not at construction.
     */
    public CurrentLocationFunction1(CurrentLocationFragment currentLocationFragment, int i) {
        this.caseIndex = i;
        this.fragment = currentLocationFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Types by case: 0 RecentAddresses, 1 PopularUi, 9 HailToAppButtonUi and 16
        // ActiveBookingsUi from CurrentLocationViewModel; 2, 4, 5 and 6 Integer; 3 and 8 Boolean;
        // 7, 10 and 15 Pair; 11 and 13 Unit; 12 and 14 List.
        switch (this.caseIndex) {
            case 0:
                return CurrentLocationFragment.onRecentAddressesChanged(this.fragment, (CurrentLocationViewModel.RecentAddresses) obj);
            case 1:
                return CurrentLocationFragment.onPopularUiChanged(this.fragment, (CurrentLocationViewModel.PopularUi) obj);
            case 2:
                return CurrentLocationFragment.onFirstIntegerChanged(this.fragment, (Integer) obj);
            case 3:
                return CurrentLocationFragment.onFirstBooleanChanged(this.fragment, (Boolean) obj);
            case 4:
                return CurrentLocationFragment.onSecondIntegerChanged(this.fragment, (Integer) obj);
            case 5:
                return CurrentLocationFragment.onThirdIntegerChanged(this.fragment, (Integer) obj);
            case 6:
                return CurrentLocationFragment.onFourthIntegerChanged(this.fragment, (Integer) obj);
            case 7:
                // Pair and List are raw here, so their element types are not checked at this
                // point.
                return CurrentLocationFragment.onFirstPairChanged(this.fragment, (Pair) obj);
            case 8:
                return CurrentLocationFragment.onSecondBooleanChanged(this.fragment, (Boolean) obj);
            case 9:
                return CurrentLocationFragment.onHailToAppButtonUiChanged(this.fragment, (CurrentLocationViewModel.HailToAppButtonUi) obj);
            case 10:
                return CurrentLocationFragment.onSecondPairChanged(this.fragment, (Pair) obj);
            case 11:
                return CurrentLocationFragment.onFirstUnitEvent(this.fragment, (Unit) obj);
            case 12:
                return CurrentLocationFragment.onFirstListChanged(this.fragment, (List) obj);
            case 13:
                return CurrentLocationFragment.onSecondUnitEvent(this.fragment, (Unit) obj);
            case 14:
                return CurrentLocationFragment.onSecondListChanged(this.fragment, (List) obj);
            case 15:
                return CurrentLocationFragment.onThirdPairChanged(this.fragment, (Pair) obj);
            // Case 16 and every number above or below the listed ones land here, casting to
            // ActiveBookingsUi.
            default:
                return CurrentLocationFragment.onActiveBookingsUiChanged(this.fragment, (CurrentLocationViewModel.ActiveBookingsUi) obj);
        }
    }
}
