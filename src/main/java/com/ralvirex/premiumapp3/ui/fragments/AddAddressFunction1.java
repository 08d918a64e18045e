/*
 * Kotlin one-argument callback used to push values of many kinds into AddAddressFragment; one
 * instance exists per number, and invoke casts the argument to the type that number expects before
 * calling the matching static handler and returning its result.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.ralvirex.premiumapp3.viewmodels.AddAddressViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AddAddressFunction1 implements Function1 {
    public final int caseIndex;
    public final AddAddressFragment fragment;

    public AddAddressFunction1(AddAddressFragment addAddressFragment, int i) {
        this.caseIndex = i;
        this.fragment = addAddressFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Types by case: 0, 1 and 6 take Unit; 2, 3, 4 and 8 take Integer; 5 and 10 take Boolean;
        // 7 takes AddressUpdate from AddAddressViewModel; 9 takes StageType from BookingContent;
        // 11 and any other number take String.
        switch (this.caseIndex) {
            case 0:
                return AddAddressFragment.onFirstUnitEvent(this.fragment, (Unit) obj);
            case 1:
                return AddAddressFragment.onSecondUnitEvent(this.fragment, (Unit) obj);
            case 2:
                return AddAddressFragment.onFirstIntegerChanged(this.fragment, (Integer) obj);
            case 3:
                return AddAddressFragment.onSecondIntegerChanged(this.fragment, (Integer) obj);
            case 4:
                return AddAddressFragment.onThirdIntegerChanged(this.fragment, (Integer) obj);
            case 5:
                return AddAddressFragment.onFirstBooleanChanged(this.fragment, (Boolean) obj);
            // Handler order does not follow case order: the third Unit handler sits at 6 and the
            // fourth Integer handler at 8, so renumbering means checking each case against its
            // handler name.
            case 6:
                return AddAddressFragment.onThirdUnitEvent(this.fragment, (Unit) obj);
            case 7:
                return AddAddressFragment.onAddressUpdateChanged(this.fragment, (AddAddressViewModel.AddressUpdate) obj);
            case 8:
                return AddAddressFragment.onFourthIntegerChanged(this.fragment, (Integer) obj);
            case 9:
                return AddAddressFragment.onStageTypeChanged(this.fragment, (BookingContent.StageType) obj);
            case 10:
                return AddAddressFragment.onSecondBooleanChanged(this.fragment, (Boolean) obj);
            default:
                return AddAddressFragment.onTextChanged(this.fragment, (String) obj);
        }
    }
}
