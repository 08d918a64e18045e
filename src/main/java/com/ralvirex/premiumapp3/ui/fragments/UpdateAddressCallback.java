/*
 * Lets UpdateAddressFragment use one class for fourteen one-argument callbacks. These cover save,
 * cancel and confirm events, stage and update-type states, step and resource ids, enable and
 * loading flags, postcode and address text, and suggestion and search lists. The index set at
 * construction chooses a static fragment method, the value is cast to the type that method takes,
 * and the method's result is returned.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.ralvirex.premiumapp3.viewmodels.UpdateAddressViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UpdateAddressCallback implements Function1 {
    public final int caseIndex;
    public final UpdateAddressFragment fragment;

    public UpdateAddressCallback(UpdateAddressFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        switch (caseIndex) {
            case 0:
                // Indices 0, 12 and 13 pass a Unit, which carries no data, so only the index tells
                // save, cancel and confirm apart.
                return UpdateAddressFragment.onSaveClick(fragment, (Unit) value);
            case 1:
                return UpdateAddressFragment.applyStageState(fragment, (UpdateAddressViewModel.StageState) value);
            case 2:
                return UpdateAddressFragment.setStepIndex(fragment, (Integer) value);
            case 3:
                return UpdateAddressFragment.setTitleRes(fragment, (Integer) value);
            case 4:
                return UpdateAddressFragment.setSubmitEnabled(fragment, (Boolean) value);
            case 5:
                return UpdateAddressFragment.setLoadingVisible(fragment, (Boolean) value);
            case 6:
                return UpdateAddressFragment.setPostcode(fragment, (String) value);
            case 7:
                return UpdateAddressFragment.setAddressLine(fragment, (String) value);
            case 8:
                // Indices 8 and 9 both take a List, so suggestions and search results are told
                // apart only by index.
                return UpdateAddressFragment.setSuggestions(fragment, (List) value);
            case 9:
                return UpdateAddressFragment.setSearchResults(fragment, (List) value);
            case 10:
                return UpdateAddressFragment.setErrorRes(fragment, (Integer) value);
            case 11:
                return UpdateAddressFragment.handleUpdateType(fragment, (UpdateAddressViewModel.UpdateType) value);
            case 12:
                return UpdateAddressFragment.onCancelAddress(fragment, (Unit) value);
            default:
                return UpdateAddressFragment.onConfirmAddress(fragment, (Unit) value);
        }
    }
}
