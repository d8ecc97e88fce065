/*
 * Runs when a date is confirmed in the reminder date picker and opens a 24-hour time picker for
 * that date. The picker starts at the note's stored alarm time, or at the current time when none
 * is stored. Confirming the time is passed to SetReminderClickListener together with the chosen
 * date.
 */
package app.notedetail.ui;

import android.text.TextUtils;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

import java.util.Calendar;
import java.util.Objects;

public final class DatePickerListener implements MaterialPickerOnPositiveButtonClickListener<Long> {
    public final NoteDetailActivity activity;

    public DatePickerListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositiveButtonClick(Long selection) {
        NoteDetailActivity activity = this.activity;
        Objects.requireNonNull(activity);
        int hour;
        Calendar calendar = null;
        if (TextUtils.isEmpty(activity.note.color)) {
            calendar = Calendar.getInstance();
            // Field 11 is HOUR_OF_DAY (0–23).
            hour = calendar.get(Calendar.HOUR_OF_DAY);
        } else {
            calendar = Calendar.getInstance();
            // color (the note_alarm column) holds epoch milliseconds as text. Text that is not a number throws
            // here.
            calendar.setTimeInMillis(Long.parseLong(activity.note.color));
            hour = calendar.get(Calendar.HOUR_OF_DAY);
        }
        int minute = calendar.get(Calendar.MINUTE) % 60;
        // A 24-hour clock face, opened in clock input mode.
        MaterialTimePicker timePicker = new MaterialTimePicker.Builder()
                .setTimeFormat(TimeFormat.CLOCK_24H)
                .setHour(hour)
                .setMinute(minute)
                .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
                .build();
        // The picker is kept in the activity's dialogFragment field, which the next two lines use.
        activity.dialogFragment = timePicker;
        // The selected date is handed on so the final reminder combines it with the picked time.
        SetReminderClickListener listener = new SetReminderClickListener(activity, selection);
        activity.dialogFragment.addOnPositiveButtonClickListener(listener);
        activity.dialogFragment.show(activity.getSupportFragmentManager(), "TimePicker");
    }
}
