// Stand-in for com.ralvirex.materialdatetimepicker.time.TimePickerDialog (a renamed copy of the time
// picker): hands on to the served com.wdullaer.materialdatetimepicker.
package com.ralvirex.materialdatetimepicker.time;

public class TimePickerDialog extends com.wdullaer.materialdatetimepicker.time.TimePickerDialog {

    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second);
    }

    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.initialize((view, hour, min, second) -> callback.onTimeSet(dialog, hour, min, second),
                hourOfDay, minute, 0, is24HourMode);
        return dialog;
    }
}
