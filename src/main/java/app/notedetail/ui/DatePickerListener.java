package app.notedetail.ui;

import android.os.Bundle;
import android.text.TextUtils;

import c.j.b.c.b0.d_2;
import c.j.b.c.b0.g_2;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

import java.util.Calendar;
import java.util.Objects;

public final class DatePickerListener implements c.j.b.c.m.s {
    public final NoteDetailActivity activity;

    public DatePickerListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Receives the picked date and opens a time picker. The picker starts from the current time,
     * or from the stored reminder time when one exists.
     */
    @Override
    public final void a(Object obj) {
        NoteDetailActivity activity = this.activity;
        Long selection = (Long) obj;
        Objects.requireNonNull(activity);
        String message = "DatePicker onPositiveButtonClick selection -> " + selection;
        g_2 timeModel = new g_2(0, 0, 10, 1);
        timeModel.g = 0;
        timeModel.i = 0;
        timeModel.f = 0;
        Calendar calendar = null;
        if (TextUtils.isEmpty(activity.note.reminderTime)) {
            calendar = Calendar.getInstance();
            // Field 11 is HOUR_OF_DAY (0–23). i becomes 1 when the hour is 12 or later.
            int hour = calendar.get(11);
            timeModel.i = hour >= 12 ? 1 : 0;
            timeModel.f = hour;
        } else {
            calendar = Calendar.getInstance();
            // reminderTime holds epoch milliseconds as text. Text that is not a number throws
            // here.
            calendar.setTimeInMillis(Long.parseLong(activity.note.reminderTime));
            timeModel.i = calendar.get(11) >= 12 ? 1 : 0;
            timeModel.f = calendar.get(11);
        }
        timeModel.g = calendar.get(12) % 60;
        d_2 timePicker = new d_2();
        Bundle args = new Bundle();
        args.putParcelable("TIME_PICKER_TIME_MODEL", timeModel);
        args.putInt("TIME_PICKER_INPUT_MODE", 0);
        args.putInt("TIME_PICKER_TITLE_RES", 0);
        timePicker.v0(args);
        activity.dialogFragment = timePicker;
        // The picked date travels with the listener that handles the time confirmation.
        SetReminderClickListener listener = new SetReminderClickListener(activity, selection);
        activity.dialogFragment.j0.add(listener);
        activity.dialogFragment.F0(activity.p(), "TimePicker");
    }
}
