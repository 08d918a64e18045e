/*
 * Adapts SelectPickupDateViewModel's time and date listeners to a generic Function4 whose four
 * arguments are the picker dialog and three integers.
 */
package com.ralvirex.premiumapp3.viewmodels;

import com.ralvirex.materialdatetimepicker.date.DatePickerDialog;
import com.ralvirex.materialdatetimepicker.time.TimePickerDialog;

import kotlin.jvm.functions.Function4;

public final class SelectPickupDateCallback implements Function4 {
    // Selects whether this instance handles a time or a date selection.
    public final int id;
    public final SelectPickupDateViewModel model;

    public SelectPickupDateCallback(SelectPickupDateViewModel selectPickupDateViewModel, int i) {
        this.id = i;
        this.model = selectPickupDateViewModel;
    }

    @Override
    public final Object invoke(Object dialog, Object first, Object second, Object third) {
        // The listener getter runs on every invoke, so the view model's current listener is used
        // rather than one captured at construction; id 0 expects a TimePickerDialog, any other id
        // a DatePickerDialog, and all three numbers must be Integers.
        switch (this.id) {
            case 0:
                return this.model.getTimeListener().invoke((TimePickerDialog) dialog, (Integer) first, (Integer) second, (Integer) third);
            default:
                return this.model.getDateListener().invoke((DatePickerDialog) dialog, (Integer) first, (Integer) second, (Integer) third);
        }
    }
}
