/*
 * Wraps one of three zero-argument callbacks as a Kotlin Function0, picking it by the case number
 * fixed at construction and passing the stored target to it.
 */
package com.ralvirex.premiumapp3.ui.controls;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ControlsInvokeFunction0 implements Function0 {
    public final int caseIndex;
    public final Object target;

    public ControlsInvokeFunction0(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                ((CustomPayWebView.CustomPayWebViewClient) this.target).onTimeout();
                // Function0 must return an object, so this branch, whose call yields nothing,
                // hands back Unit.
                return Unit.INSTANCE;
            case 1:
                return CardAutoCompleteTextView.showDropDownOnTap((CardAutoCompleteTextView) this.target);
            default:
                return VehicleTabLayout.findTabStrip((VehicleTabLayout) this.target);
        }
    }
}
