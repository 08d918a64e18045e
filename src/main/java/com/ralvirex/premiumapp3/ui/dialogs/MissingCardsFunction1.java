/*
 * Kotlin one-argument callback for MissingCardsDialogFragment that forwards either an Integer or a
 * Unit event to the fragment's static handler chosen by the case number, returning the handler's
 * result.
 */
package com.ralvirex.premiumapp3.ui.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MissingCardsFunction1 implements Function1 {
    public final int caseIndex;
    public final MissingCardsDialogFragment fragment;

    public MissingCardsFunction1(MissingCardsDialogFragment missingCardsDialogFragment, int i) {
        this.caseIndex = i;
        this.fragment = missingCardsDialogFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0:
                return MissingCardsDialogFragment.onIntegerChanged(this.fragment, (Integer) obj);
            // Any number but 0 casts the argument to Unit, so an Integer passed here throws.
            default:
                return MissingCardsDialogFragment.onUnitEvent(this.fragment, (Unit) obj);
        }
    }
}
