/*
 * Serves as both the date-set and the time-set listener for the material date and time pickers
 * while carrying one four-argument callback. Each picker event is forwarded, with the dialog and
 * its three numbers, to a static helper that receives that same callback.
 */
package com.ralvirex.premiumapp3.viewmodels;

import com.ralvirex.materialdatetimepicker.date.DatePickerDialog;
import com.ralvirex.materialdatetimepicker.time.TimePickerDialog;

import kotlin.jvm.functions.Function4;

public final class PickupDateTimeSetListener implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Shared by both listener methods, so date and time selections reach the same callback.
     */
    public final Function4 callback;

    public PickupDateTimeSetListener(Function4 function4) {
        this.callback = function4;
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        SelectPickupDateViewModel$onDateClicked$1.onDateSet(this.callback, datePickerDialog, year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onTimeSet(TimePickerDialog timePickerDialog, int hourOfDay, int minute, int second) {
        SelectPickupDateViewModel$onTimeClicked$1.onTimeSet(this.callback, timePickerDialog, hourOfDay, minute, second);
    }
}
