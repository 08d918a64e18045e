// Stand-in for com.ralvirex.materialdatetimepicker.date.DatePickerDialog (a renamed copy of the date
// picker): hands on to the served com.wdullaer.materialdatetimepicker.
package com.ralvirex.materialdatetimepicker.date;

import java.util.Calendar;

public class DatePickerDialog extends com.wdullaer.materialdatetimepicker.date.DatePickerDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    public static DatePickerDialog newInstance(OnDateSetListener callback, Calendar initialSelection) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.initialize((view, year, monthOfYear, dayOfMonth) -> callback.onDateSet(dialog, year, monthOfYear, dayOfMonth),
                initialSelection);
        return dialog;
    }
}
