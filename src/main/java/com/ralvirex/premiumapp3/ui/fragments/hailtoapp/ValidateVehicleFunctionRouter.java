/*
 * Adapts five static ValidateVehicleFragment methods to Function1. The fragment is bound at
 * construction, and the id chooses the method that receives each value; invoke returns that
 * method's result.
 */
package com.ralvirex.premiumapp3.ui.fragments.hailtoapp;

import com.ralvirex.premiumapp3.ui.controls.LoadingButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ValidateVehicleFunctionRouter implements Function1 {
    public final int id;
    public final ValidateVehicleFragment fragment;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ValidateVehicleFragment validateVehicleFragment = this.fragment;
        // Id 0 accepts any CharSequence, not only a String, so an Editable passes the cast. Id 2
        // takes kotlin.Unit, and ids 4 and above, or negative, go to updateButtonState with a
        // LoadingButton.State.
        switch (id) {
            case 0:
                return ValidateVehicleFragment.onVehicleTextChanged(validateVehicleFragment, (CharSequence) obj);
            case 1:
                return ValidateVehicleFragment.updateColour(validateVehicleFragment, (Integer) obj);
            case 2:
                return ValidateVehicleFragment.onVehicleValidated(validateVehicleFragment, (Unit) obj);
            case 3:
                return ValidateVehicleFragment.updateErrorText(validateVehicleFragment, (String) obj);
            default:
                return ValidateVehicleFragment.updateButtonState(validateVehicleFragment, (LoadingButton.State) obj);
        }
    }

    public ValidateVehicleFunctionRouter(ValidateVehicleFragment validateVehicleFragment, int i) {
        this.id = i;
        this.fragment = validateVehicleFragment;
    }
}
